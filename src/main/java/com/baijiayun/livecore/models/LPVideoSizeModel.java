package com.baijiayun.livecore.models;

/**
 * The size of a user's video as played.
 */
public class LPVideoSizeModel {
    public String userId;
    public int width, height;
}
