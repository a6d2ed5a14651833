/*
 * Holds the state of one user's stream: its userId and streamId, plus three pairs of audio/video
 * flags. The pairs record whether a signal exists, whether it was muted on purpose, and whether it
 * can be rendered or played. It is a plain mutable holder, and only the two mute flags are read
 * and written under the instance lock.
 */
package org.jaltavia.sdk.adapter.txcore;

import annotation.NonNull;

public class BRTCStream {

    private String userId;
    private String streamId;

    // 是否有视频、音频信号
    private boolean hasVideo = true;
    private boolean hasAudio = true;

    // 是否主动关闭摄像头、麦克风
    private boolean isMuteVideo = true;
    /**
     * Both start true, so a new stream counts as muted until setMuteAudio or setMuteVideo clears
     * them.
     */
    private boolean isMuteAudio = true;

    // 是否可以渲染视频、是否可以播放音频
    private boolean isVideoAvailable = false;
    /**
     * Both start false, and only setAudioAvailable and setVideoAvailable change them.
     */
    private boolean isAudioAvailable = false;

    public BRTCStream(@NonNull String userId, @NonNull String streamId) {
        this.userId = userId;
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudioAvailable() {
        return isAudioAvailable;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    /**
     * Synchronized together with setMuteAudio, so a mute written on one thread is seen by a later
     * read on another thread.
     */
    public synchronized boolean isMuteAudio() {
        return isMuteAudio;
    }

    public synchronized boolean isMuteVideo() {
        return isMuteVideo;
    }

    public boolean isVideoAvailable() {
        return isVideoAvailable;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        this.isAudioAvailable = audioAvailable;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public synchronized void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    public synchronized void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.isVideoAvailable = videoAvailable;
    }
    
    @Override
    public String toString() {
        // Prints each medium as (has, mute), so a fresh stream shows audio=(true,true); the
        // availability flags are left out.
        return "BRTCStream(" + userId + "), audio=(" + hasAudio + ","+isMuteAudio+"), video_mute=("+hasVideo + ", " + isMuteVideo + "), streamId=" + streamId;
    }
}
