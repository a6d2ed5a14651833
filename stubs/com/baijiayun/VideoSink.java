package com.baijiayun;

/**
 * Stand-in for the WebRTC library's video sink (shipped with the native RTC core): takes frames.
 */
public interface VideoSink {
    void onFrame(VideoFrame frame);

    /** Whether this sink shows the local preview. */
    default boolean isPreview() {
        return false;
    }
}
