package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

/**
 * Stand-in for the native RTC core's EGL renderer on a SurfaceView (EGL can't run here): tells
 * its events the first frame's size; it draws nothing.
 */
public class BRTCSurfaceViewRenderer extends SurfaceView implements BaseRenderer, VideoSink {
    private final RendererState state = new RendererState();

    public BRTCSurfaceViewRenderer(Context context) {
        super(context);
    }

    @Override
    public void init(RendererCommon.RendererEvents events, String name) {
        state.init(events);
    }

    @Override
    public void release() {
        state.release();
    }

    @Override
    public void setIsPreview(boolean isPreview) {
    }

    @Override
    public void setMirror(boolean mirror) {
    }

    @Override
    public void setMirrorVertically(boolean mirrorVertically) {
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    @Override
    public void setRotation(int rotation) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        state.onFrame(frame);
    }
}
