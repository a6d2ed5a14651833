package com.baijiayun.livecore;

import com.baijiayun.livebase.models.LPUserModel;

/**
 * The chat server: the room's chat connection. A ban is sent here as well as to the room server,
 * so that the chat refuses the banned user's messages.
 */
public interface ChatServer {

    void requestForbidAll(long roomId, LPUserModel from, int groupId, int duration);

    void requestForbidChat(long roomId, LPUserModel from, LPUserModel to, long duration);
}
