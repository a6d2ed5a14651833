package com.baijiayun.videoplayer;

import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;

/**
 * The room and chat server of a playback room: what the recorded signals in its engine replay.
 */
public class ChatSignalServer implements RoomServer, ChatServer {
    public final SAEngine saEngine;

    public ChatSignalServer(SAEngine saEngine) {
        this.saEngine = saEngine;
    }
}
