package org.jaltavia.sdk.mediaplayer;

/**
 * Events of the media player (one media source at a time, opened by id), on the main thread.
 */
public interface BRTCMediaPlayerListener {
    /** The core player's state (BRTCCoreMediaPlayer.STATE_*); errCode is 0 unless it is an error. */
    void onStateChanged(int id, int state, int errCode);
}
