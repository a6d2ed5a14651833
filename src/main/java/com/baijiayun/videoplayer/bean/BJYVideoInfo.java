package com.baijiayun.videoplayer.bean;

/**
 * The video a player is set up with.
 */
public class BJYVideoInfo {
    protected long videoId;

    public long getVideoId() {
        return videoId;
    }
}
