package com.dranevia.bean;

/**
 * A video of the video service to download, and its chapter (parsed by Gson).
 */
public class BjyVideoInfoBean {
    private String BJYDownloadVideoId;
    private int BJYChapterId;

    public String getBJYDownloadVideoId() {
        return BJYDownloadVideoId;
    }

    public int getBJYChapterId() {
        return BJYChapterId;
    }
}
