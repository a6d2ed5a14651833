/*
 * A study room's current mode and its start time.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPStudyRoomStatusModel {
    public LPConstants.StudyRoomMode status;
    public long startTime;
}
