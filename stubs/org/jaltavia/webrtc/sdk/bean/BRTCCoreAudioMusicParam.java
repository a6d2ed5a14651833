/*
 * Builds an immutable music track; this stub's builder keeps only id, path and start time,
 * dropping loopCount, publish, isShortFile and endTimeInMs.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: one music track to play (its start in ms).
 */
public class BRTCCoreAudioMusicParam {
    public final int musicId;
    public final String musicSourcePath;
    public final long startTimeInMs;

    private BRTCCoreAudioMusicParam(Builder builder) {
        musicId = builder.musicId;
        musicSourcePath = builder.musicSourcePath;
        startTimeInMs = builder.startTimeInMs;
    }

    public static class Builder {
        private int musicId;
        private String musicSourcePath;
        private long startTimeInMs;

        public Builder musicId(int musicId) {
            this.musicId = musicId;
            return this;
        }

        public Builder musicSourcePath(String musicSourcePath) {
            this.musicSourcePath = musicSourcePath;
            return this;
        }

        public Builder loopCount(int loopCount) {
            return this;
        }

        public Builder publish(boolean publish) {
            return this;
        }

        public Builder isShortFile(boolean isShortFile) {
            return this;
        }

        public Builder startTimeInMs(long startTimeInMs) {
            this.startTimeInMs = startTimeInMs;
            return this;
        }

        public Builder endTimeInMs(long endTimeInMs) {
            return this;
        }

        public BRTCCoreAudioMusicParam build() {
            return new BRTCCoreAudioMusicParam(this);
        }
    }
}
