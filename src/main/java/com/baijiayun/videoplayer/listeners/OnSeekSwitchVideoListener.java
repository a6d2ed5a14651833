package com.baijiayun.videoplayer.listeners;

/**
 * A seek of a mixed playback to a second outside the clip playing: the host switches to the clip there.
 */
public interface OnSeekSwitchVideoListener {
    void seekSwitchVideo(int from, int to);
}
