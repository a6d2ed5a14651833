package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.context.LPConstants;

/**
 * The same user logged in again elsewhere: on which kind of device.
 */
public class LPResRoomLoginConflictModel {
    public LPConstants.LPEndType endType;
}
