package com.baijiayun.livecore.models.roomresponse;

/**
 * The doc page shown in the room, and the user who turned to it (none for the room's own state).
 */
public class LPResRoomPageChangeModel {
    public String docId;
    public int page;
    public String userId;
}
