package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/video/playInfoByAlbum (APIService), and one video of an album's list: its name,
 * cover, whether it has expired (1) and what plays it.
 */
public class AlbumInfoModel {
    public String name;
    public String prefaceUrl;
    public int isExpired;
    public long videoId;
    public String token;
}
