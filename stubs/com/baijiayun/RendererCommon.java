package com.baijiayun;

/**
 * Stand-in for the WebRTC library's renderer types (shipped with the native RTC core).
 */
public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered(int width, int height);

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }
}
