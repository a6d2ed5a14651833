package com.baijiayun.livecore.wrapper;

/**
 * The remote users' audio and video that this user plays.
 */
public interface LPPlayer {
    void release();
}
