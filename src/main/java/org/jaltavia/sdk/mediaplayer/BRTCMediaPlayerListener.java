package org.jaltavia.sdk.mediaplayer;

/**
 * Events of the media player (one media source at a time, opened by id), on the main thread.
 */
public interface BRTCMediaPlayerListener {
    int STATE_OPENED = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_STOPPED = 4;
    int STATE_COMPLETED = 5;
    int STATE_ERROR = 6;

    /** errCode is 0 unless state is STATE_ERROR. */
    void onStateChanged(int id, int state, int errCode);
}
