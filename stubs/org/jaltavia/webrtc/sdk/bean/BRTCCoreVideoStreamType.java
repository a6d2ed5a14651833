package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: the camera stream (big, or its small copy) and the second stream.
 */
public enum BRTCCoreVideoStreamType {
    BIG,
    SMALL,
    SUB;

    /** Indexes outside the list give BIG. */
    public static BRTCCoreVideoStreamType getTypeByIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : BIG;
    }

    public int getNativeIndex() {
        return ordinal();
    }
}
