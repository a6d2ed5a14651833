package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/playback/getRedPackageConfig (APIService).
 */
public class RedPacketConfigBean {
}
