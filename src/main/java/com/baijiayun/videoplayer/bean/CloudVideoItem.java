package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/playback/getVideoPlayInfo (APIService).
 */
public class CloudVideoItem {
}
