package com.baijiayun.playback.ppt.animppt;

/**
 * A page change of the slides: the document, its page and animation step, and the whiteboard page.
 */
public class LPAnimChangeModel {
    public String docId;
    public int page, step, pageId;
}
