/*
 * A roll-call result reduced to one flag: whether history exists.
 */
package com.baijiayun.livecore.models;

public class LPRoomRollCallResultModel {
    public boolean hasHistory;
}
