package com.baijiayun.livecore.models;

/**
 * Where a whiteboard view draws (its size and the offsets of its page) and the state of the shape
 * being drawn.
 */
public class LPWhiteboardViewInfo {
    public float viewWidth, viewHeight, offsetWidth, offsetHeight;
    public int dashType, hasAppend;
    public boolean isEnd;
}
