package com.baijiayun.livecore.models;

/**
 * A question of the Q&A as a teacher published or answered it; owner is its asker's number.
 */
public class LPQuestionPubModel {
    public int status;
    public String owner;
    public String content;
}
