package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: events of one music track.
 */
public interface BRTCCoreMusicPlayObserver {
    void onStart(int musicID, int errCode);

    void onPlayProgress(int musicID, long curPtsMS, long durationMS);

    void onComplete(int musicID, int errCode);
}
