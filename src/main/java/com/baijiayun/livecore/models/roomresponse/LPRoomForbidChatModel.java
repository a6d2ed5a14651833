/*
 * Holds one chat ban, from one user to another, with its duration.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;

public class LPRoomForbidChatModel {
    public LPUserModel from;
    public LPUserModel to;
    public long duration;
}
