package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: audio capture quality and the bitrate (kbps) it is sent at.
 */
public enum BRTCCoreAudioQuality {
    DEFAULT(48),
    SPEECH(24),
    MUSIC(128);

    public final int bitrate;

    BRTCCoreAudioQuality(int bitrate) {
        this.bitrate = bitrate;
    }
}
