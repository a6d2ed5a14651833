/*
 * Base class for engine listeners. Every method has an empty body, so a subclass overrides only
 * the events it needs. The events cover joining, rejoining and leaving a channel, remote users
 * arriving and going offline, connection loss and state, first local and remote frames, remote
 * media states, transport and call statistics, and audio mixing.
 */
package org.jaltavia.io.agora.rtc;

/**
 * Callbacks of an {@link RtcEngineEx}; each does nothing unless overridden. uid is the user's int
 * id, elapsed in milliseconds (-1 when unknown).
 */
public abstract class IRtcEngineEventHandler {

    /**
     * Call statistics handed to onLeaveChannel and onRtcStats: last-mile delay, app and total CPU
     * usage, memory usage ratios, and packet loss rates for sending and receiving.
     */
    public static class RtcStats {
        public int lastmileDelay;
        public double cpuAppUsage;
        public double cpuTotalUsage;
        public double memoryAppUsageRatio;
        public double memoryTotalUsageRatio;
        public int txPacketLossRate;
        public int rxPacketLossRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * Reported apart from onJoinChannelSuccess, so a handler can tell a rejoin from the first
     * join.
     */
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    /** state 3: connected, 4: reconnecting; reason 16: the connection changed by itself. */
    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    /** state 0: stopped, 1: playing; reason 5: the user stopped sending, 6: started again. */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    /** state 710: playing, 713: finished. */
    public void onAudioMixingStateChanged(int state, int errorCode) {
    }
}
