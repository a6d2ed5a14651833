package com.baijiayun.playback.ppt.animppt;

/**
 * Where a document is shown: its page and step, and its zoom and scroll (fractions of its size).
 */
public class LPDocExtraModel {
    public String docId;
    public int page, step, fitWay;
    public String scale = "1", scrollLeft = "0", scrollTop = "0";
}
