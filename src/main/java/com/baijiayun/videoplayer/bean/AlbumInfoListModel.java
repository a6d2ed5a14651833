package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/video/albumInfo and appapi/playback/albumInfo (APIService).
 */
public class AlbumInfoListModel {
}
