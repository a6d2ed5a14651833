package com.baijiayun.liveuibase.speaklist;

/**
 * An item that plays a user's audio and video.
 */
public interface Playable {
    boolean isStreaming();

    boolean hasVideo();

    boolean hasAudio();

    boolean isVideoStreaming();

    boolean isAudioStreaming();

    void refreshPlayable();

    void refreshPlayable(boolean videoOn, boolean audioOn);

    void stopStreaming();
}
