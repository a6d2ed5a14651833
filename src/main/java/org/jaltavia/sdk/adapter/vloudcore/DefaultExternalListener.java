/*
 * Gives a BRTCListenerEx in which each callback shown has an empty body, so an instance can be
 * passed where a listener is required and every event it receives is dropped without logging. A
 * subclass can override only the callbacks it needs, since the rest stay no-ops.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import annotation.NotNullParam;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * Unlike NullBRTCListener in the same package, which logs a warning for most events, this class
 * stays silent for all of them.
 */
public class DefaultExternalListener extends BRTCListenerEx {
    /**
     * Errors reach no handler here, so errCode, errMsg and the bundle are discarded; a subclass
     * must override this to learn of failures.
     */
    @Override
    public void onError(int errCode, @NotNullParam String errMsg, Bundle bundle) {

    }

    /**
     * Room entry and exit results are ignored, so nothing in this class tracks whether a room is
     * joined.
     */
    @Override
    public void onEnterRoom(long elapsed) {

    }

    @Override
    public void onExitRoom(int reason) {

    }

    @Override
    public void onSwitchRole(int errCode, @NotNullParam String errMsg) {

    }

    @Override
    public void onRemoteUserEnterRoom(@NotNullParam String userId) {

    }

    @Override
    public void onRemoteUserLeaveRoom(@NotNullParam String userId, int reason) {

    }

    @Override
    public void onUserVideoAvailable(@NotNullParam String userId, boolean available) {

    }

    @Override
    public void onUserSubStreamAvailable(@NotNullParam String userId, boolean available) {

    }

    @Override
    public void onUserAudioAvailable(@NotNullParam String userId, boolean available) {

    }

    @Override
    public void onFirstVideoFrame(@NotNullParam String userId, int streamType, int width, int height) {

    }

    @Override
    public void onFirstVideoFrameDecoded(@NotNullParam String userId, int streamType, int videoWidth, int videoHeight) {

    }

    @Override
    public void onFirstAudioFrame(@NotNullParam String userId) {

    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {

    }

    @Override
    public void onSendFirstLocalAudioFrame() {

    }

    @Override
    public void onNetworkQuality(@NotNullParam ArrayList<BRTCDef.BRTCNetworkQualityInfo> localQuality) {

    }

    @Override
    public void onStatistics(@NotNullParam BRTCStatistics statistics) {

    }

    /**
     * Connection lost, retry and recovery notices are ignored, so no reconnect state is kept.
     */
    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onTryToReconnect() {

    }

    @Override
    public void onConnectionRecovery() {

    }

    /**
     * Incoming SEI and custom command payloads, and reports of missed commands, are discarded
     * unread.
     */
    @Override
    public void onRecvSEIMsg(@NotNullParam String userId, byte[] message) {

    }

    @Override
    public void onRecvCustomCmdMsg(@NotNullParam String userId, int cmdID, int seq, byte[] message) {

    }

    @Override
    public void onMissCustomCmdMsg(@NotNullParam String userId, int cmdID, int errCode, int missed) {

    }

    @Override
    public void onUserVoiceVolume(@NotNullParam ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    @Override
    public void onLocalVideoFallback(boolean fallback) {

    }

    @Override
    public void onRemoteVideoFallback(@NotNullParam String userId, boolean fallback) {

    }

    /**
     * Screen capture start, stop, pause and resume are all ignored.
     */
    @Override
    public void onScreenCaptureStarted() {

    }

    @Override
    public void onScreenCaptureStoped(int reason) {

    }

    @Override
    public void onScreenCapturePaused() {

    }

    @Override
    public void onScreenCaptureResumed() {

    }

    @Override
    public void onUserListPageNotify(boolean hasNextPage) {

    }

    @Override
    public void onAudioRouteChange(@NotNullParam BRTCDef.BRTCAudioRoute route) {

    }

    @Override
    public void onCameraDidReady() {

    }

    @Override
    public void onMicDidReady() {

    }

    @Override
    public void onRoomSynced(String roomInfo) {

    }

    @Override
    public void onQueryUser(String roomId, String[] keys, String[] values) {

    }

    @Override
    public void onControlStreamFailed(String userId, int streamType, int status, boolean isCircleWarm) {

    }

    @Override
    public void onAudioRecordSilencedNotify(boolean silence) {

    }
}
