/*
 * Told how much of the video is buffered, as a whole percentage.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnBufferedUpdateListener {
    void onBufferedPercentageChange(int percentage);
}
