package com.baijiayun.audio;

import android.media.AudioManager;

/**
 * Stand-in for the audio helpers of the WebRTC library shipped with the native RTC core.
 */
public class WebRtcAudioUtils {

    /** Sets the call volume to this percent of its maximum. */
    public static void adjustSpeakerVolume(AudioManager audioManager, int volumePercent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max * volumePercent / 100, 0);
    }
}
