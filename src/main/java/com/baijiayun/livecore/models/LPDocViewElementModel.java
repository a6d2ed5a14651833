package com.baijiayun.livecore.models;

/**
 * A document window shown in the room: its id and its owner's name.
 */
public class LPDocViewElementModel {
    public String docId, name;
}
