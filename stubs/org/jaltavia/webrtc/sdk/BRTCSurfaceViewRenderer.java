package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

/**
 * Stand-in for the native RTC core's EGL renderer on a SurfaceView (EGL can't run here): keeps its
 * settings and tells its events the first frame's size; it draws nothing.
 */
public class BRTCSurfaceViewRenderer extends SurfaceView implements BaseRenderer, VideoSink {
    private final RendererState state = new RendererState();

    public BRTCSurfaceViewRenderer(Context context) {
        super(context);
    }

    @Override
    public void init(RendererCommon.RendererEvents events, String name) {
        state.init(events, name);
    }

    @Override
    public void release() {
        state.release();
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        state.preview = isPreview;
    }

    @Override
    public boolean isPreview() {
        return state.preview;
    }

    @Override
    public void setMirror(boolean mirror) {
        state.mirror = mirror;
    }

    @Override
    public void setMirrorVertically(boolean mirrorVertically) {
        state.mirrorVertically = mirrorVertically;
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        state.scalingType = scalingType;
    }

    @Override
    public void setRotation(int rotation) {
        state.rotation = rotation;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        state.onFrame(frame);
    }
}
