package com.baijiayun.videoplayer.listeners;

public interface OnSeekCompleteListener {
    /** Seconds before and after the seek. */
    void onSeekComplete(int from, int to);
}
