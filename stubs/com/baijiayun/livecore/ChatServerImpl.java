package com.baijiayun.livecore;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;

/**
 * Stand-in for the vendor's chat server connection: it joins the room of the in-process live
 * servers (stubs/com/baijiayun/livecore/server/) with the token from entering, and its bans are
 * kept in that room's state.
 */
public class ChatServerImpl implements ChatServer {
    private final long roomId;
    private final String token;
    private Room room;

    public ChatServerImpl(long roomId, LPUserModel user, String token) {
        this.roomId = roomId;
        this.token = token;
    }

    public void connect() {
        room = LiveServers.room(roomId);
        room.checkToken(token);
    }

    public void disconnect() {
        room = null;
    }

    @Override
    public void requestForbidAll(long roomId, LPUserModel from, int groupId, int duration) {
        if (room != null) {
            room.banGroup(groupId, duration);
        }
    }

    @Override
    public void requestForbidChat(long roomId, LPUserModel from, LPUserModel to, long duration) {
        if (room != null) {
            room.banUser(to.number, duration);
        }
    }
}
