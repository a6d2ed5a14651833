package com.baijiayun.playback.mockserver;

/**
 * The room server of a playback room, replaying the recorded room signals.
 */
public interface RoomServer {
}
