package com.baijiayun.livecore.models;

/**
 * A document window shown in the room: its id, its owner's name, its place and size (px).
 */
public class LPDocViewElementModel {
    public String docId, name;
    public float x, y;
    public int width, height;
}
