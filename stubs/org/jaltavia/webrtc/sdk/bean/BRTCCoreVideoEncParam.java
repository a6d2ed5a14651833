/*
 * Builds an immutable video encoding; this stub's builder keeps only width, height, bitrate and
 * fps, dropping codecType and orientationMode.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: how a video stream is encoded (bitrate in kbps).
 */
public class BRTCCoreVideoEncParam {
    public final int videoWidth;
    public final int videoHeight;
    public final int videoBitrate;
    public final int videoFps;

    public enum BRTCCoreCodecType {
        H264,
        VP8;

        /** Indexes outside the list give H264. */
        public static BRTCCoreCodecType fromIndex(int index) {
            return index == VP8.ordinal() ? VP8 : H264;
        }
    }

    public enum BRTCCoreOrientationMode {
        AUTO,
        LANDSCAPE,
        PORTRAIT
    }

    private BRTCCoreVideoEncParam(Builder builder) {
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        videoBitrate = builder.videoBitrate;
        videoFps = builder.videoFps;
    }

    public static class Builder {
        private int videoWidth;
        private int videoHeight;
        private int videoBitrate;
        private int videoFps;

        public Builder videoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder videoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder videoFps(int videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        public Builder codecType(BRTCCoreCodecType codecType) {
            return this;
        }

        public Builder orientationMode(BRTCCoreOrientationMode orientationMode) {
            return this;
        }

        public BRTCCoreVideoEncParam build() {
            return new BRTCCoreVideoEncParam(this);
        }
    }
}
