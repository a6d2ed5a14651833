package com.baijiayun.videoplayer.ui.bean;

/**
 * One video of the short-video list: its id and the token that lets it be played.
 */
public class VideoInfoModel {
    public long videoId;
    public String token;
}
