/*
 * A forbid-all order: the group it applies to and its duration.
 */
package com.baijiayun.livecore.models;

public class LPRoomForbidAllModel {
    public int group;
    public long duration;
}
