package com.baijiayun.audio;

/**
 * Stand-in for the audio routing of the WebRTC library shipped with the native RTC core.
 */
public class AudioRoutingController {

    public enum AudioRoute {
        SPEAKERPHONE,
        EARPIECE,
        HEADSET,
        HEADSET_BLUETOOTH
    }
}
