package com.baijiayun.livecore.models;

/**
 * What a user in the room publishes.
 */
public class LPMediaModel {
    public boolean audioOn;
    public boolean videoOn;
}
