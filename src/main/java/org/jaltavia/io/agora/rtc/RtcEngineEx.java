/*
 * Declares the calls a concrete engine has to supply: registering handlers, joining and leaving
 * channels, switching local and remote audio and video, attaching views, encoder and audio
 * profiles, and background audio mixing. Every method returns the int status described above
 * except addHandler, which returns nothing, and getAudioMixingCurrentPosition, which returns a
 * position.
 */
package org.jaltavia.io.agora.rtc;

import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * An RTC engine with the Agora-style API (channels, int uids, {@link IRtcEngineEventHandler}
 * callbacks). Methods return 0 on success and a negative error code otherwise.
 */
public abstract class RtcEngineEx {
    /**
     * Added handlers receive the IRtcEngineEventHandler callbacks. This call returns no status, so
     * it reports no failure.
     */
    public abstract void addHandler(IRtcEngineEventHandler handler);
    public abstract int adjustPlaybackSignalVolume(int volume);
    public abstract int disableVideo();
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);
    public abstract int enableDualStreamMode(boolean enabled);
    public abstract int enableLocalAudio(boolean enabled);
    public abstract int enableLocalVideo(boolean enabled);
    public abstract int enableVideo();
    public abstract int enableWebSdkInteroperability(boolean enabled);
    /** Milliseconds into the mixing file. */
    public abstract long getAudioMixingCurrentPosition();
    /**
     * uid is the int id that the handler's callbacks report for this user.
     */
    public abstract int joinChannel(String token, String channelName, String optionalInfo, int uid);
    public abstract int leaveChannel();
    public abstract int muteAllRemoteAudioStreams(boolean muted);
    public abstract int muteLocalAudioStream(boolean muted);
    public abstract int pauseAudioMixing();
    public abstract int resumeAudioMixing();
    public abstract int setAudioMixingPosition(int pos);
    /** profile: a {@link Constants.AudioProfile} ordinal, scenario: a {@link Constants.AudioScenario} ordinal. */
    public abstract int setAudioProfile(int profile, int scenario);
    public abstract int setChannelProfile(int profile);
    /** 1: broadcaster, 2: audience. */
    public abstract int setClientRole(int role);
    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);
    public abstract int setLogFile(String filePath);
    public abstract int setParameters(String parameters);
    /**
     * One of two ways to set encoding: explicit size, frame rate and bitrate here, or a profile
     * number through setVideoProfile.
     */
    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);
    /** profile: see {@link Constants#convertToBrtcVideoEncParam}. */
    public abstract int setVideoProfile(int profile, boolean swapWidthAndHeight);
    public abstract int setupLocalVideo(VideoCanvas local);
    /**
     * The canvas's uid picks the remote user whose video appears in its view.
     */
    public abstract int setupRemoteVideo(VideoCanvas remote);
    /**
     * Progress and the end of playback arrive through onAudioMixingStateChanged, and
     * getAudioMixingCurrentPosition reads the position.
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);
    public abstract int stopAudioMixing();
    public abstract int switchCamera();
}
