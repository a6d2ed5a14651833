/*
 * Plain holder passed to RtcEngineEx.setVideoEncoderConfiguration. The constructor sets every
 * field, and the fields stay public and can change afterwards.
 */
package org.jaltavia.io.agora.rtc.video;

/**
 * Encoder settings of the local video: size, frame rate, bitrate (kbps) and orientation.
 */
public class VideoEncoderConfiguration {
    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, int frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    /**
     * The frame size as a width and height pair, nested so it can be built and passed on its own.
     */
    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * How the encoded video is oriented: either adaptive or fixed to landscape or portrait.
     */
    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE,
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        ORIENTATION_MODE_FIXED_PORTRAIT
    }
}
