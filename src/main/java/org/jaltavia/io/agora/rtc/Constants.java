package org.jaltavia.io.agora.rtc;

import org.jaltavia.sdk.BRTCDef;

/**
 * Constants of the Agora-style API and their BRTC counterparts.
 */
public class Constants {

    public enum AudioProfile {
        DEFAULT,
        SPEECH_STANDARD,
        MUSIC_STANDARD,
        MUSIC_STANDARD_STEREO,
        MUSIC_HIGH_QUALITY,
        MUSIC_HIGH_QUALITY_STEREO
    }

    public enum AudioScenario {
        DEFAULT,
        CHATROOM_ENTERTAINMENT,
        EDUCATION,
        GAME_STREAMING,
        SHOWROOM,
        CHATROOM_GAMING
    }

    /** {width, height, fps, kbps} of the video profiles 0, 10, 20 … 60: 120P, 180P, 240P, 360P, 480P, 720P, 1080P. */
    private static final int[][] VIDEO_PROFILES = {
            {160, 120, 15, 65}, {320, 180, 15, 140}, {320, 240, 15, 200}, {640, 360, 15, 400},
            {640, 480, 15, 500}, {1280, 720, 15, 1130}, {1920, 1080, 15, 2080}
    };

    /**
     * A video profile number as encoder settings. Profiles are counted in tens by height (0 120P …
     * 60 1080P); a variant (such as 33) takes its tier's settings, and a number out of range the
     * 360P ones.
     */
    public static BRTCDef.BRTCVideoEncParam convertToBrtcVideoEncParam(int profile) {
        int tier = profile / 10;
        int[] values = VIDEO_PROFILES[profile >= 0 && tier < VIDEO_PROFILES.length ? tier : 3];
        BRTCDef.BRTCVideoEncParam param = new BRTCDef.BRTCVideoEncParam();
        param.width = values[0];
        param.height = values[1];
        param.fps = values[2];
        param.bandWidth = values[3];
        return param;
    }
}
