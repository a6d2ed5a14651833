package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

/**
 * A chat message quoted in another: its sender and content.
 */
public class LPMessageReferenceModel {
    public LPUserModel from;
    public String content;

    public LPMessageReferenceModel(LPUserModel from, String content) {
        this.from = from;
        this.content = content;
    }
}
