/*
 * Told when the first frame of the video is shown.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnFirstFrameListener {
    void onFirstFrame();
}
