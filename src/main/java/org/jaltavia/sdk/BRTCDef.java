package org.jaltavia.sdk;

/**
 * Types of the BRTC API: enums and plain data passed between the app, {@link BRTCEx} and the engine
 * adapters.
 */
public class BRTCDef {

    /** Audio capture quality; the ordinal is handed to the core as its own quality. */
    public enum BRTCAudioQuality {
        BRTCAudioQualityDefault,
        BRTCAudioQualitySpeech,
        BRTCAudioQualityMusic
    }

    public enum BRTCAudioRoute {
        BRTCAudioModeSpeakerphone,
        BRTCAudioModeEarpiece,
        BRTCAudioModeWiredHeadset,
        BRTCAudioModeBlueTooth
    }

    /** PCM audio: 16-bit samples, interleaved when there are two channels. */
    public static class BRTCAudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    public static class BRTCCameraCaptureFormat {
        public final int width;
        public final int height;

        public BRTCCameraCaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Whether the encoded picture follows the device's rotation (G-sensor) or stays fixed. */
    public enum BRTCGSensorMode {
        BRTC_GSENSOR_MODE_DISABLE,
        BRTC_GSENSOR_MODE_UIAUTOLAYOUT,
        BRTC_GSENSOR_MODE_UIFIXLAYOUT
    }

    public enum BRTCLogLevel {
        BRTCLogLevelDebug,
        BRTCLogLevelInfo,
        BRTCLogLevelWarn,
        BRTCLogLevelError
    }

    public enum BRTCVideoQosPreference {
        BRTCVideoQosPreferenceSmooth,
        BRTCVideoQosPreferenceClear
    }

    /** What to keep when the network gets worse, for one stream type ({@link BRTCVideoStreamType#getValue()}). */
    public static class BRTCNetworkQosParam {
        private final BRTCVideoQosPreference preference;
        private final int streamType;

        public BRTCNetworkQosParam(BRTCVideoQosPreference preference, int streamType) {
            this.preference = preference;
            this.streamType = streamType;
        }

        public BRTCVideoQosPreference getPreference() {
            return preference;
        }

        public int getStreamType() {
            return streamType;
        }

        @Override
        public String toString() {
            return "BRTCNetworkQosParam{preference=" + preference + ", streamType=" + streamType + "}";
        }
    }

    public enum BRTCNetworkQuality {
        BRTCNetworkQualityUnknown,
        BRTCNetworkQualityExcellent,
        BRTCNetworkQualityGood,
        BRTCNetworkQualityPoor,
        BRTCNetworkQualityBad,
        BRTCNetworkQualityVeryBad,
        BRTCNetworkQualityDown;

        /** Levels outside the list count as unknown. */
        public static BRTCNetworkQuality fromIndex(int index) {
            return index >= 0 && index < values().length ? values()[index] : BRTCNetworkQualityUnknown;
        }
    }

    public static class BRTCNetworkQualityInfo {
        public final String userId;
        public final BRTCNetworkQuality quality;

        public BRTCNetworkQualityInfo(String userId, BRTCNetworkQuality quality) {
            this.userId = userId;
            this.quality = quality;
        }
    }

    /** What {@link BRTCEx#enterRoom} joins: the app, the room and this user. */
    public static class BRTCParams {
        public String appId;
        public String roomId;
        public String userId;
        public String token;

        public BRTCParams(String appId, String roomId, String userId, String token) {
            this.appId = appId;
            this.roomId = roomId;
            this.userId = userId;
            this.token = token;
        }
    }

    public static class BRTCRenderParams {
        public BRTCVideoFillMode fillMode = BRTCVideoFillMode.BRTCVideoFillMode_Fit;
        public BRTCVideoMirrorType mirrorType = BRTCVideoMirrorType.BRTCVideoMirrorTypeAuto;
        public BRTCVideoRotation rotation = BRTCVideoRotation.BRTCVideoRotation_0;
    }

    public enum BRTCRoleType {
        BRTCRoleAnchor,
        BRTCRoleAudience
    }

    /** Which system volume the app's audio follows: Auto takes the call volume while the microphone is on. */
    public enum BRTCSystemVolumeType {
        BRTCSystemVolumeTypeAuto,
        BRTCSystemVolumeTypeMedia,
        BRTCSystemVolumeTypeVOIP
    }

    /** Encoding of the camera stream; bandWidth in kbps. */
    public static class BRTCVideoEncParam {
        public int width;
        public int height;
        public int fps;
        public int bandWidth;
        public BRTCVideoResolutionMode resolutionMode = BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
    }

    public enum BRTCVideoEncodeMirrorMode {
        NONE,
        HORIZONTAL,
        VERTICAL,
        HORIZONTAL_VERTICAL;

        /** Indexes outside the list mean no mirror. */
        public static BRTCVideoEncodeMirrorMode fromIndex(int index) {
            return index >= 0 && index < values().length ? values()[index] : NONE;
        }
    }

    public enum BRTCVideoFillMode {
        BRTCVideoFillMode_Fill,
        BRTCVideoFillMode_Fit
    }

    public enum BRTCVideoMirrorType {
        BRTCVideoMirrorTypeAuto,
        BRTCVideoMirrorTypeEnable,
        BRTCVideoMirrorTypeDisable
    }

    public enum BRTCVideoResolutionMode {
        BRTCVideoResolutionModeAuto,
        BRTCVideoResolutionModeLandscape,
        BRTCVideoResolutionModePortrait
    }

    /** The ordinal is handed to the core as its own rotation. */
    public enum BRTCVideoRotation {
        BRTCVideoRotation_0,
        BRTCVideoRotation_90,
        BRTCVideoRotation_180,
        BRTCVideoRotation_270
    }

    /** Camera (big, or its small copy) and the second stream (screen, second camera or media file). */
    public enum BRTCVideoStreamType {
        BRTCVideoStreamTypeBig(0),
        BRTCVideoStreamTypeSmall(1),
        BRTCVideoStreamTypeSub(2);

        private final int value;

        BRTCVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class BRTCVolumeInfo {
        public final String userId;
        public final int volume;

        public BRTCVolumeInfo(String userId, int volume) {
            this.userId = userId;
            this.volume = volume;
        }
    }

    /** A mixed stream of a broadcast room; this engine sends none (see {@link BRTCListener#onEnterBliveRoom}). */
    public static class MixStreamTask {
    }

    /** Where a mixed stream can be pulled from; this engine sends none. */
    public static class MixSteamAddressBean {
    }
}
