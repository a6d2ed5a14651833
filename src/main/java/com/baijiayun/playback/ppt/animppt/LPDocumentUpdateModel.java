package com.baijiayun.playback.ppt.animppt;

/**
 * The document shown and how, as the animated slide and the whiteboard sync it.
 */
public class LPDocumentUpdateModel {
    public String docId, ts;
    public LPDocExtraModel extra = new LPDocExtraModel();
}
