package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/video/playInfoByAlbum (APIService).
 */
public class AlbumInfoModel {
}
