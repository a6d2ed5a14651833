package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: what to keep of a stream when the network gets worse.
 */
public class BRTCCoreNetworkQosParam {
    public enum BRTCCoreVideoQosPreference {
        SMOOTH,
        CLEAR
    }

    public BRTCCoreNetworkQosParam(BRTCCoreVideoQosPreference preference, BRTCCoreVideoStreamType streamType) {
    }
}
