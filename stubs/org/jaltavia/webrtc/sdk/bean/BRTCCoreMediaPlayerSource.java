/*
 * Builds an immutable media source; this stub's builder keeps only id, path, start time and
 * autoPlay, dropping loop count, publish and all four video-encode setters.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: a media file for the core's player.
 */
public class BRTCCoreMediaPlayerSource {
    public final int id;
    public final String path;
    public final long startTimeMs;
    public final boolean autoPlay;

    private BRTCCoreMediaPlayerSource(Builder builder) {
        id = builder.id;
        path = builder.path;
        startTimeMs = builder.startTimeMs;
        autoPlay = builder.autoPlay;
    }

    public static class Builder {
        private int id;
        private String path;
        private long startTimeMs;
        private boolean autoPlay;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            return this;
        }

        public Builder setPublish(boolean publish) {
            return this;
        }

        public Builder setStartTimeMs(long startTimeMs) {
            this.startTimeMs = startTimeMs;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setVideoEncodeWidth(int videoEncodeWidth) {
            return this;
        }

        public Builder setVideoEncodeHeight(int videoEncodeHeight) {
            return this;
        }

        public Builder setVideoEncodeFps(int videoEncodeFps) {
            return this;
        }

        public Builder setVideoEncodeBitrate(int videoEncodeBitrate) {
            return this;
        }

        public BRTCCoreMediaPlayerSource build() {
            return new BRTCCoreMediaPlayerSource(this);
        }
    }
}
