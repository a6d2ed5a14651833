package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: log levels.
 */
public enum BRTCCoreLogLevel {
    INFO,
    WARNING,
    ERROR
}
