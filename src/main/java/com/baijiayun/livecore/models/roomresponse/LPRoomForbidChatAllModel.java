/*
 * Holds the two durations of a whole-room chat ban: superDuration and duration.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPRoomForbidChatAllModel {
    public long superDuration;
    public long duration;
}
