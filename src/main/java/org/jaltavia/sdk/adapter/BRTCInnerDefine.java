package org.jaltavia.sdk.adapter;

/**
 * Values used between the BRTC API and its engine adapters.
 */
public class BRTCInnerDefine {

    /** How the local preview is mirrored; FRONT_HORIZONTAL_REAR_NONE mirrors the front camera only. */
    public enum BRTC_VIDEO_MIRROR_MODE {
        NONE,
        HORIZONTAL,
        VERTICAL,
        HORIZONTAL_VERTICAL,
        FRONT_HORIZONTAL_REAR_NONE
    }
}
