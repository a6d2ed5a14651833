package com.baijiayun.livecore.models;

/**
 * An uploaded file on the web server: its address and its size as shown (pixels).
 */
public class LPUploadDocModel {
    public String url;
    public int width, height;
}
