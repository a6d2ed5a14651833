/*
 * A BRTCListenerEx whose callbacks do nothing except, for most events, write a warning to the
 * Android log. The message is only the runtime class name from getClass().getName(), so it records
 * that an event reached this listener but not which event or its arguments, and a subclass logs
 * its own name. Audio route, network quality, camera and mic ready, room sync, user query, stream
 * control failure and recording silence callbacks stay silent.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;
import android.util.Log;

import annotation.NotNullParam;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;

public class NullBRTCListener extends BRTCListenerEx {

    /**
     * Fixed tag for every warning; only the message part follows the runtime class.
     */
    private static final String TAG = "NullBRTCListener";

    @Override
    public void onEnterRoom(long elapsed) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onExitRoom(int reason) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onRemoteUserEnterRoom(@NotNullParam String userId) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onRemoteUserLeaveRoom(@NotNullParam String userId, int reason) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onFirstVideoFrame(@NotNullParam String userId, int streamType, int width, int height) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onFirstVideoFrameDecoded(@NotNullParam String userId, int streamType, int videoWidth, int videoHeight) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onFirstAudioFrame(@NotNullParam String userId) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onLocalVideoFallback(boolean isFallback) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onRemoteVideoFallback(@NotNullParam String userId, boolean isFallback) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onSwitchRole(int errCode, @NotNullParam String errMsg) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onRecvCustomCmdMsg(@NotNullParam String userId, int cmdID, int seq, byte[] message) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onMissCustomCmdMsg(@NotNullParam String userId, int cmdID, int errCode, int missed) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onRecvSEIMsg(@NotNullParam String userId, byte[] message) {
        Log.w(TAG, getClass().getName());
    }

    /**
     * The lost, retrying and recovered callbacks each log the same line, so the log cannot tell
     * these connection states apart.
     */
    @Override
    public void onConnectionLost() {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onTryToReconnect() {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onConnectionRecovery() {
        Log.w(TAG, getClass().getName());
    }

    /**
     * An error is only logged as a warning, without errCode or errMsg, so the failure detail is
     * lost.
     */
    @Override
    public void onError(int errCode, @NotNullParam String errMsg, Bundle extraInfo) {
        Log.w(TAG, getClass().getName());
    }

    /**
     * No warning for audio route changes, unlike most callbacks here.
     */
    @Override
    public void onAudioRouteChange(@NotNullParam BRTCDef.BRTCAudioRoute route) {
    }

    @Override
    public void onUserAudioAvailable(@NotNullParam String userId, boolean available) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onUserVideoAvailable(@NotNullParam String userId, boolean available) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onUserSubStreamAvailable(@NotNullParam String userId, boolean available) {
        Log.w(TAG, getClass().getName());
    }

    /**
     * Network quality reports are dropped silently, while onStatistics below still warns.
     */
    @Override
    public void onNetworkQuality(@NotNullParam ArrayList<BRTCDef.BRTCNetworkQualityInfo> localQuality) {
    }

    @Override
    public void onStatistics(@NotNullParam BRTCStatistics statistics) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        Log.w(TAG, getClass().getName());
    }

    /**
     * Volume reports also log, so each report delivered here adds one warning line.
     */
    @Override
    public void onUserVoiceVolume(@NotNullParam ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onScreenCaptureStarted() {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onScreenCapturePaused() {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onScreenCaptureResumed() {
        Log.w(TAG, getClass().getName());
    }

    @Override
    public void onUserListPageNotify(boolean hasNextPage) {
        Log.w(TAG, getClass().getName());
    }

    /**
     * Camera and microphone ready notices are silent.
     */
    @Override
    public void onCameraDidReady() {
    }

    @Override
    public void onMicDidReady() {

    }

    /**
     * Room sync, user query, stream control failure and recording silence callbacks are silent,
     * and their arguments are discarded.
     */
    @Override
    public void onRoomSynced(String roomInfo) {

    }

    @Override
    public void onQueryUser(String clientId, String[] keys, String[] values) {

    }

    @Override
    public void onControlStreamFailed(String streamId, int reason, int anInt, boolean shouldRetry) {
    }

    @Override
    public void onAudioRecordSilencedNotify(boolean silence) {

    }
}
