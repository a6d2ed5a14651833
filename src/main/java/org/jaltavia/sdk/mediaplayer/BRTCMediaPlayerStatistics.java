/*
 * Holds media player statistics that never change after creation: the constructor sets the frame
 * rate and the video, audio and total bitrates once, and the getters only read them back.
 */
package org.jaltavia.sdk.mediaplayer;

import androidx.annotation.NonNull;

public class BRTCMediaPlayerStatistics {

    private final int frameRate;

    private final int videoBitrate;

    private final int audioBitrate;

    private final int totalBitrate;

    /**
     * The arguments are all int and positional, so swapped arguments still compile, and
     * totalBitrate is stored as given rather than computed from the other two.
     */
    public BRTCMediaPlayerStatistics(int frameRate, int videoBitrate, int audioBitrate, int totalBitrate) {
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.totalBitrate = totalBitrate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getTotalBitrate() {
        return totalBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    @NonNull
    @Override
    public String toString() {
        return "BRTCMediaPlayerStatistics{" +
                "frameRate=" + frameRate +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", totalBitrate=" + totalBitrate +
                '}';
    }
}
