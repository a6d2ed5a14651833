package com.baijiayun.playback;

/**
 * A playback room: a class (room) recorded for watching again.
 */
public interface PBRoom {
    long getRoomId();

    String getRoomToken();
}
