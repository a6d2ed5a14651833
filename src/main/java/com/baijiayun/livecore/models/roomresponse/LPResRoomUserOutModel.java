/*
 * Holds only the id of the user named by a user-out message.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomUserOutModel {
    public String userId;
}
