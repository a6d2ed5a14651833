package org.jaltavia.webrtc.sdk;

import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;

/**
 * What the stand-in renderer views keep: their events. They draw nothing; a frame only tells the
 * events its size (the first one, and each change).
 */
class RendererState {
    RendererCommon.RendererEvents events;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    void init(RendererCommon.RendererEvents events) {
        this.events = events;
        frameWidth = 0;
    }

    void release() {
        events = null;
    }

    void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents current = events;
        if (current == null) {
            return;
        }
        boolean first = frameWidth == 0;
        if (first || frameWidth != frame.getWidth() || frameHeight != frame.getHeight() || frameRotation != frame.getRotation()) {
            frameWidth = frame.getWidth();
            frameHeight = frame.getHeight();
            frameRotation = frame.getRotation();
            current.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
        }
        if (first) {
            current.onFirstFrameRendered(frame.getRotatedWidth(), frame.getRotatedHeight());
        }
    }
}
