package com.baijiayun.livecore.models;

/**
 * One page of the room's documents; the whiteboard's pages have the doc id "0".
 */
public class LPDocModel {
    public String docId;
    public int page;
}
