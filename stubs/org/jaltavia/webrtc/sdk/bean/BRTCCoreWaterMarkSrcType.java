package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: pixel layout of a watermark image.
 */
public enum BRTCCoreWaterMarkSrcType {
    WATER_MARK_SRC_TYPE_RGBA32
}
