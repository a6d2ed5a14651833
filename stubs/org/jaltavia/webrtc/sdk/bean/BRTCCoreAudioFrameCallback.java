package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: where the core hands the local and played audio.
 */
public interface BRTCCoreAudioFrameCallback {
    void onCapturedRawAudioFrame(BRTCCoreAudioFrame frame);

    void onLocalProcessedAudioFrame(BRTCCoreAudioFrame frame);

    void onCustomAudioRenderingFrame(BRTCCoreAudioFrame frame);

    void onMixedPlayAudioFrame(BRTCCoreAudioFrame frame);

    void onPlayAudioFrame(BRTCCoreAudioFrame frame, String userId);
}
