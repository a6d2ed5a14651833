/*
 * Describes one media item for the player: its id, path, loop count, publish and auto-play flags,
 * start offset and video encoding settings. Instances are created only through the nested Builder,
 * whose build() passes itself to the private constructor, which copies each field. Because every
 * field is a primitive or a String, a built source does not change when the builder is called
 * again, and one builder can produce several sources.
 */
package org.jaltavia.sdk.mediaplayer;

import androidx.annotation.NonNull;

public class BRTCMediaSource {

    private final int id;
    private final String path;
    private final int loopCount;
    private final boolean publish;
    private final long startTimeMs;
    private final boolean autoPlay;
    private final int videoEncodeWidth;
    private final int videoEncodeHeight;
    private final int videoEncodeFps;
    private final int videoEncodeBitrate;

    /**
     * Private so that every instance comes from Builder.build(). Fields the caller never set
     * arrive as Java defaults: 0, false or a null path.
     */
    private BRTCMediaSource(Builder builder) {
        this.id = builder.id;
        this.path = builder.path;
        this.loopCount = builder.loopCount;
        this.publish = builder.publish;
        this.startTimeMs = builder.startTimeMs;
        this.autoPlay = builder.autoPlay;
        this.videoEncodeWidth = builder.videoEncodeWidth;
        this.videoEncodeHeight = builder.videoEncodeHeight;
        this.videoEncodeFps = builder.videoEncodeFps;
        this.videoEncodeBitrate = builder.videoEncodeBitrate;
    }

    public int getId() {
        return id;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public String getPath() {
        return path;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public int getVideoEncodeBitrate() {
        return videoEncodeBitrate;
    }

    public int getVideoEncodeFps() {
        return videoEncodeFps;
    }

    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isPublish() {
        return publish;
    }

    @NonNull
    @Override
    public String toString() {
        // The label reads MediaSource and uses colon separators, unlike the other player value
        // classes, so log readers should not assume one shared format.
        return "MediaSource{" +
                "id: " + id +
                ", path: " + path +
                ", loopCount: " + loopCount +
                ", publish: " + publish +
                ", startTimeMs: " + startTimeMs +
                ", autoPlay: " + autoPlay +
                ", videoEncodeWidth: " + videoEncodeWidth +
                ", videoEncodeHeight: " + videoEncodeHeight +
                ", videoEncodeFps: " + videoEncodeFps +
                ", videoEncodeBitrate: " + videoEncodeBitrate +
                '}';
    }

    /**
     * Setters only store values and return the builder for chaining. No range or null checks
     * happen here or in build(), so a negative loop count or a zero encode size reaches the source
     * unchanged.
     */
    public static class Builder {

        private int id;
        private String path;
        private int loopCount;
        private boolean publish;
        private long startTimeMs;
        private boolean autoPlay;
        private int videoEncodeWidth;
        private int videoEncodeHeight;
        private int videoEncodeFps;
        private int videoEncodeBitrate;

        /**
         * Each call creates a new source from the builder's current values, so changing a field
         * and calling build() again yields a second, independent source.
         */
        public BRTCMediaSource build() {
            return new BRTCMediaSource(this);
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPublish(boolean publish) {
            this.publish = publish;
            return this;
        }

        public Builder setStartTimeMs(long startTimeMs) {
            this.startTimeMs = startTimeMs;
            return this;
        }

        public Builder setVideoEncodeBitrate(int videoEncodeBitrate) {
            this.videoEncodeBitrate = videoEncodeBitrate;
            return this;
        }

        public Builder setVideoEncodeFps(int videoEncodeFps) {
            this.videoEncodeFps = videoEncodeFps;
            return this;
        }

        public Builder setVideoEncodeHeight(int videoEncodeHeight) {
            this.videoEncodeHeight = videoEncodeHeight;
            return this;
        }

        public Builder setVideoEncodeWidth(int videoEncodeWidth) {
            this.videoEncodeWidth = videoEncodeWidth;
            return this;
        }
    }
}
