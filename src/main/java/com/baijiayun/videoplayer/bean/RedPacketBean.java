package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/playback/receiveRedPackage (APIService).
 */
public class RedPacketBean {
}
