/*
 * Holds the settings for one outgoing video stream as public mutable fields, with defaults of
 * 640x360 at 15 fps, 600 kbps, H264 and automatic orientation. The nested resolution, frame-rate
 * and mode types supply those values. configEquals compares two configs value by value, and
 * toString renders one for logs.
 */
package org.jaltavia.sdk.model.input;

/**
 * How a video stream is encoded and sent: resolution, frame rate, bitrate (kbps), codec and
 * orientation.
 */
public class BRTCSendVideoConfig {
    public BRTCVideoResolution resolution = new BRTCVideoResolution(640, 360);
    /**
     * Stores the enum's numeric value, not the enum, so any int can be assigned here directly,
     * including rates outside the five listed.
     */
    public int frameRate = FRAME_RATE.FRAME_RATE_FPS_15.value;
    public int bitrate = 600;
    public VideoCodec codec = VideoCodec.H264;
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_AUTO;

    public BRTCSendVideoConfig() {
    }

    /**
     * Leaves codec at its H264 default. The frame rate is unwrapped to its int value, so a null
     * frameRate throws a NullPointerException.
     */
    public BRTCSendVideoConfig(BRTCVideoResolution resolution, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.resolution = resolution;
        this.frameRate = frameRate.value;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    /** Same resolution, frame rate, bitrate, codec and orientation. */
    public boolean configEquals(BRTCSendVideoConfig other) {
        // Needs a non-null resolution on both sides. Resolutions are compared by width and height
        // rather than by reference, since BRTCVideoResolution does not override equals.
        return other != null && resolution.width == other.resolution.width && resolution.height == other.resolution.height
                && frameRate == other.frameRate && bitrate == other.bitrate && codec == other.codec
                && orientationMode == other.orientationMode;
    }

    @Override
    public String toString() {
        // Example: the defaults render as {640x360@15fps, 600kbps, H264, ORIENTATION_MODE_AUTO}.
        return "{" + resolution + "@" + frameRate + "fps, " + bitrate + "kbps, " + codec + ", " + orientationMode + "}";
    }

    public static class BRTCVideoResolution {
        public int width;
        public int height;

        public BRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        public final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }
    }

    /** The ordinal is the core's codec index. */
    public enum VideoCodec {
        /**
         * Reordering these constants changes the ordinals, and with them the indexes the core
         * receives.
         */
        H264,
        VP8
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_AUTO,
        ORIENTATION_MODE_LANDSACPE,
        ORIENTATION_MODE_PORTRAIT
    }
}
