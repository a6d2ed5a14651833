package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/playback/getVideoPlayInfo (APIService): a video recorded in the cloud.
 */
public class CloudVideoItem {
    public VideoInfo videoInfo;

    public static class VideoInfo {
        public String fid, cover, mp3;
        public long mp3Size;
        public CDNInfo[] urls;
    }
}
