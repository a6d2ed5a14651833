package com.baijiayun.livecore.models;

/**
 * How far the document server has turned an uploaded document into pages: 0 to 100, negative when
 * it failed.
 */
public class LPDocTranslateProgressModel {
    public String fid;
    public int progress;
}
