package org.jaltavia.sdk.utils;

import com.baijiayun.VideoFrame;

import org.jaltavia.sdk.BRTCVideoFrame;

/**
 * The app's byte-array frames to the core's video frames.
 */
public class VideoFrameConverter {

    public static VideoFrame covertBRTCToCoreVideoFrame(BRTCVideoFrame frame) {
        return new VideoFrame(frame.width, frame.height, frame.rotation, frame.timestamp * 1000000L, frame.data);
    }
}
