package com.baijiayun.livecore.models;

/**
 * Whether the room is relaying another room's broadcast now.
 */
public class LPBroadcastBeginModel {
    public boolean status;
}
