package com.baijiayun.playback.mockserver;

/**
 * The chat server of a playback room, replaying the recorded chat.
 */
public interface ChatServer {
}
