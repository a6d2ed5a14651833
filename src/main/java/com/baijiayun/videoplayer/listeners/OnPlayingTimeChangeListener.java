/*
 * Told the current position and the video's length as playback moves.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    /** Times in seconds. */
    void onPlayingTimeChange(int currentTime, int duration);
}
