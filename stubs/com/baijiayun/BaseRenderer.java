package com.baijiayun;

/**
 * Stand-in for the renderer views' common face in the WebRTC library shipped with the native RTC
 * core (an EGL renderer, which can't run here).
 */
public interface BaseRenderer {
    void init(RendererCommon.RendererEvents events, String name);

    void release();

    void setIsPreview(boolean isPreview);

    void setMirror(boolean mirror);

    void setMirrorVertically(boolean mirrorVertically);

    void setScalingType(RendererCommon.ScalingType scalingType);

    void setRotation(int rotation);
}
