package com.baijiayun.livecore.viewmodels;

/**
 * The room's queue of users asking to speak.
 */
public interface SpeakQueueVM {
    void onClassStart();
}
