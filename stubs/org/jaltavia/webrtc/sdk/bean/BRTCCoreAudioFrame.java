package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: PCM audio, the first length bytes of audioData.
 */
public class BRTCCoreAudioFrame {
    public byte[] audioData;
    public int length;
    public int sampleRate;
    public int channel;
    public long timestamp;
}
