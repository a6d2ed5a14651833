package com.baijiayun.videoplayer.bean;

/**
 * Payload of vod/video/getPlayUrl (APIService).
 */
public class VideoItem {
}
