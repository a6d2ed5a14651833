package com.baijiayun.livecore.models.roomresponse;

/**
 * A whiteboard page added or deleted; a negative id when the room refused.
 */
public class LPRoomDocPageModel {
    public int pageId;
}
