package com.baijiayun.videoplayer.bean;

/**
 * A subtitle track of a video: one file (url), or a Chinese and an English one shown together.
 */
public class SubtitleItem {
    public String name, url, zhUrl, enUrl;
    public boolean isDefault;
}
