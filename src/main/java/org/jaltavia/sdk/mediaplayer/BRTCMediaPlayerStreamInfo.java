/*
 * Describes what a media stream contains: flags for whether video and audio are present, plus the
 * video size and the audio sample rate and channel count. All of these are set once in the
 * constructor and exposed through getters and toString.
 */
package org.jaltavia.sdk.mediaplayer;

import androidx.annotation.NonNull;

public class BRTCMediaPlayerStreamInfo {

    private final boolean hasVideo;

    private final boolean hasAudio;

    private final int videoWidth;

    private final int videoHeight;

    private final int audioSampleRate;

    private final int audioChannels;

    /**
     * The four trailing ints are positional (width, height, sample rate, channels) and are stored
     * without checks, even when the matching hasVideo or hasAudio flag is false.
     */
    public BRTCMediaPlayerStreamInfo(boolean hasVideo, boolean hasAudio, int videoWidth, int videoHeight, int audioSampleRate, int audioChannels) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field in constructor order, which helps when logging a stream's layout.
        return "BRTCMediaPlayerStreamInfo{" +
                "hasVideo=" + hasVideo +
                ", hasAudio=" + hasAudio +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", audioSampleRate=" + audioSampleRate +
                ", audioChannels=" + audioChannels +
                '}';
    }
}
