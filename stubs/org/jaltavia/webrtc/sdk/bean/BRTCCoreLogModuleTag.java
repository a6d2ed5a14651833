package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: which part of the engine a log line is about.
 */
public enum BRTCCoreLogModuleTag {
    LM_EVENT,
    LM_ADM,
    LM_APICALL,
    LM_LOCAL,
    LM_REMOTE,
    LM_VDM
}
