package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;

/**
 * Takes the camera's frames before they are encoded and hands them to the app's frame listener in
 * the pixel format it asked for (only NV21 is taken), always in a byte array.
 */
public class BRTCInnerVideoFrameListener implements VideoSink {
    private int pixelFormat = BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21;
    private int bufferType = BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
    private volatile BRTCListener.BRTCVideoFrameListener externalVideoFrameListener;

    public void setPixelForamt(int pixelFormat, int bufferType) {
        this.pixelFormat = pixelFormat;
        this.bufferType = bufferType;
    }

    public void setExternalVideoFrameListener(BRTCListener.BRTCVideoFrameListener listener) {
        externalVideoFrameListener = listener;
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        BRTCListener.BRTCVideoFrameListener listener = externalVideoFrameListener;
        if (listener == null) {
            return;
        }
        BRTCVideoFrame frame = new BRTCVideoFrame();
        frame.pixelFormat = pixelFormat;
        frame.bufferType = BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        frame.width = videoFrame.getWidth();
        frame.height = videoFrame.getHeight();
        frame.rotation = videoFrame.getRotation();
        frame.timestamp = videoFrame.getTimestampNs() / 1000000L;
        frame.data = videoFrame.getData();
        listener.onProcessVideoFrame(frame);
    }
}
