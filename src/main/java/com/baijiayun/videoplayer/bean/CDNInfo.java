package com.baijiayun.videoplayer.bean;

/**
 * One CDN's copy of a video in one definition.
 */
public class CDNInfo {
    public String url, enc_url, cdn, definition;
    public long duration;
    public int width, height, weight;
}
