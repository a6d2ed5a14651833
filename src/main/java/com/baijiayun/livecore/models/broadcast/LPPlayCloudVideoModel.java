/*
 * Who started a cloud video play, and whether it came from broadcast cache.
 */
package com.baijiayun.livecore.models.broadcast;

public class LPPlayCloudVideoModel {
    public String fromId;
    public boolean isFromBroadcastCache;
}
