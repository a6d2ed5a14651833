package com.baijiayun.livecore.wrapper;

/**
 * The local user's published audio and video.
 */
public interface LPRecorder {
    void publish();

    void stopPublishing();

    boolean isPublishing();
}
