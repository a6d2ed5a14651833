/*
 * Holds a roll call's duration as a single long value.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPRoomRollCallModel {
    public long duration;
}
