/*
 * Stands between the engine and the application's listener. Each public callback wraps its
 * arguments in a lambda and hands it to HandlerManager's runTaskOnMainThread, and the lambda calls
 * a private notify method that forwards to the external listener. When no external listener is
 * set, a DefaultExternalListener stands in, so notify methods never dereference null. The listener
 * is chosen when the task runs, not when the event arrives. The four extended events (query user,
 * room synced, control stream failed, user list page) reach the listener only if it is a
 * BRTCListenerEx.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import annotation.NonNull;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.HandlerManager;

/**
 * 内联外部设置的回调监听器，增加线程分发处理
 */
public class BRTCListenerProxy extends BRTCListenerEx {

    private static final String TAG = "BRTCListenerProxy";

    /**
     * Returned by getExternalListener when externalListener is null. It is itself a
     * BRTCListenerEx, so the extended notify methods reach it too.
     */
    private final BRTCListenerEx nullListener = new DefaultExternalListener();

    /**
     * Stays null until setExternalListener is called with a listener, and while it is null every
     * event goes to nullListener.
     */
    private BRTCListener externalListener;

    @NonNull
    private BRTCListener getExternalListener() {
        // Called inside each notify method, so the choice between the external listener and the
        // fallback is made when the posted task runs.
        return externalListener == null ? nullListener : externalListener;
    }

    public void setExternalListener(BRTCListener externalListener) {
        // Replacing or clearing the listener also redirects events already handed to
        // runTaskOnMainThread whose tasks have not run yet.
        this.externalListener = externalListener;
    }

    private void runTaskOnMainThread(Runnable runnable) {
        // Every public callback below goes through here. Lists and arrays are captured by
        // reference, not copied, so the listener sees any later change the caller makes to them.
        HandlerManager.instance().runTaskOnMainThread(runnable);
    }

    private void notifyEnterRoom(long elapsed) {
        getExternalListener().onEnterRoom(elapsed);
    }

    private void notifyExitRoom(int reason) {
        getExternalListener().onExitRoom(reason);
    }

    private void notifyConnectionLost() {
        getExternalListener().onConnectionLost();
    }

    private void notifyStatistics(BRTCStatistics statistics) {
        getExternalListener().onStatistics(statistics);
    }

    private void notifyError(int errCode, String errMsg, Bundle extraInfo) {
        getExternalListener().onError(errCode, errMsg, extraInfo);
    }

    private void notifyMicDidReady() {
        getExternalListener().onMicDidReady();
    }

    private void notifyCameraDidReady() {
        getExternalListener().onCameraDidReady();
    }

    private void notifySwitchRole(int errCode, String errMsg) {
        getExternalListener().onSwitchRole(errCode, errMsg);
    }

    private void notifyFirstVideoFrame(String userId, int streamType, int width, int height) {
        getExternalListener().onFirstVideoFrame(userId, streamType, width, height);
    }

    private void notifyFirstAudioFrame(String userId) {
        getExternalListener().onFirstAudioFrame(userId);
    }

    /**
     * The list is the same ArrayList the engine passed to onNetworkQuality.
     */
    private void notifyNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> arrayList) {
        getExternalListener().onNetworkQuality(arrayList);
    }

    private void notifyUserAudioAvailable(String userId, boolean available) {
        getExternalListener().onUserAudioAvailable(userId, available);
    }

    private void notifyUserVideoAvailable(String userId, boolean available) {
        getExternalListener().onUserVideoAvailable(userId, available);
    }

    private void notifyUserSubStreamAvailable(String userId, boolean available) {
        getExternalListener().onUserSubStreamAvailable(userId, available);
    }

    private void notifyUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        getExternalListener().onUserVoiceVolume(userVolumes, totalVolume);
    }

    private void notifyTryToReconnect() {
        getExternalListener().onTryToReconnect();
    }

    private void notifyConnectionRecovery() {
        getExternalListener().onConnectionRecovery();
    }

    private void notifyBliveConflictLogin() {
        getExternalListener().onBliveConflictLogin();
    }

    private void notifyBliveTryToReconnect() {
        getExternalListener().onBliveTryToReconnect();
    }

    private void notifyBliveConnectionLost() {
        getExternalListener().onBliveConnectionLost();
    }

    private void notifyBliveConnectionRecovery() {
        getExternalListener().onBliveConnectionRecovery();
    }

    private void notifyEnterBliveRoom(long roomId, BRTCDef.MixStreamTask[] mixStreamTasks) {
        getExternalListener().onEnterBliveRoom(roomId, mixStreamTasks);
    }

    private void notifyExitBliveRoom(int reason) {
        getExternalListener().onExitBliveRoom(reason);
    }

    private void notifyBliveSwitchRole(BRTCDef.BRTCRoleType reason) {
        getExternalListener().onBliveSwitchRole(reason);
    }

    private void notifyRemoteUserEnterRoom(String userId) {
        getExternalListener().onRemoteUserEnterRoom(userId);
    }

    private void notifyRemoteUserLeaveRoom(String userId, int reason) {
        getExternalListener().onRemoteUserLeaveRoom(userId, reason);
    }

    /**
     * Forwards the missed count together with cmdID and errCode, in the order received.
     */
    private void notifyMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        getExternalListener().onMissCustomCmdMsg(userId, cmdID, errCode, missed);
    }

    private void notifyRecvCustomCmdMsg(String userId, int cmdID, int count, byte[] msg) {
        getExternalListener().onRecvCustomCmdMsg(userId, cmdID, count, msg);
    }

    private void notifyRecvSEIMsg(String userId, byte[] data) {
        getExternalListener().onRecvSEIMsg(userId, data);
    }

    private void notifyRemoteVideoFallback(String userId, boolean fallback) {
        getExternalListener().onRemoteVideoFallback(userId, fallback);
    }

    private void notifyLocalVideoFallback(boolean fallback) {
        getExternalListener().onLocalVideoFallback(fallback);
    }

    private void notifyScreenCaptureStarted() {
        getExternalListener().onScreenCaptureStarted();
    }

    private void notifyScreenCaptureStopped(int reason) {
        getExternalListener().onScreenCaptureStoped(reason);
    }

    private void notifyScreenCapturePaused() {
        getExternalListener().onScreenCapturePaused();
    }

    private void notifyScreenCaptureResumed() {
        getExternalListener().onScreenCaptureResumed();
    }

    private void notifySendFirstLocalAudioFrame() {
        getExternalListener().onSendFirstLocalAudioFrame();
    }

    private void notifySendFirstLocalVideoFrame(int streamType) {
        getExternalListener().onSendFirstLocalVideoFrame(streamType);
    }

    private void notifyQueryUser(String result, String[] userIdList, String[] isBanList) {
        // A listener that implements only BRTCListener does not receive this event, and the check
        // is made again for each event when its task runs.
        if (getExternalListener() instanceof BRTCListenerEx) {
            ((BRTCListenerEx) getExternalListener()).onQueryUser(result, userIdList, isBanList);
        }
    }

    private void notifyRoomSynced(String msg) {
        if (getExternalListener() instanceof BRTCListenerEx) {
            ((BRTCListenerEx) getExternalListener()).onRoomSynced(msg);
        }
    }

    /**
     * Arguments keep their positions: the failedStreamType, errCode and isEnablePush of
     * onControlStreamFailed arrive here as errCode, errReason and isReversed.
     */
    private void notifyControlStreamFailed(String streamId, int errCode, int errReason, boolean isReversed) {
        if (getExternalListener() instanceof BRTCListenerEx) {
            ((BRTCListenerEx) getExternalListener()).onControlStreamFailed(streamId, errCode, errReason, isReversed);
        }
    }

    private void notifyUserListPageNotify(boolean onHide) {
        if (getExternalListener() instanceof BRTCListenerEx) {
            ((BRTCListenerEx) getExternalListener()).onUserListPageNotify(onHide);
        }
    }

    private void notifyMixStreamAdded(String streamId, BRTCDef.MixSteamAddressBean addr) {
        getExternalListener().onMixStreamAdded(streamId, addr);
    }

    private void notifyMixStreamUpdate(String streamId, BRTCDef.MixSteamAddressBean addr) {
        getExternalListener().onMixStreamUpdate(streamId, addr);
    }

    private void notifyMixStreamRemoved(String streamId) {
        getExternalListener().onMixStreamRemoved(streamId);
    }

    private void notifyStartTranscode(String streamId) {
        getExternalListener().onStartTranscode(streamId);
    }

    private void notifyStopTranscode(String streamId) {
        getExternalListener().onStopTranscode(streamId);
    }

    private void notifyMixedNotification(String event, String msg) {
        getExternalListener().onMixedNotification(event, msg);
    }

    private void notifyFirstVideoFrameDecoded(String userId, int streamType, int width, int height) {
        getExternalListener().onFirstVideoFrameDecoded(userId, streamType, width, height);
    }

    private void notifyAudioRecordSilenced(boolean isSilenced) {
        // Forwards to onAudioRecordSilencedNotify, the listener's method for this event.
        getExternalListener().onAudioRecordSilencedNotify(isSilenced);
    }

    private void notifyAudioRouteChange(BRTCDef.BRTCAudioRoute audioRoute) {
        getExternalListener().onAudioRouteChange(audioRoute);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        // Does not call the listener itself: elapsed is captured here and delivered through
        // notifyEnterRoom when the posted task runs.
        runTaskOnMainThread(() -> notifyEnterRoom(elapsed));
    }

    @Override
    public void onExitRoom(int reason) {
        runTaskOnMainThread(() -> notifyExitRoom(reason));
    }

    @Override
    public void onConnectionLost() {
        // Events without arguments are also posted instead of being delivered directly, and reach
        // the listener only through notifyConnectionLost.
        runTaskOnMainThread(() -> notifyConnectionLost());
    }

    @Override
    public void onStatistics(@NonNull BRTCStatistics statistics) {
        // The statistics object is shared with the engine, not copied, so the listener reads
        // whatever state it holds when the task runs.
        runTaskOnMainThread(() -> notifyStatistics(statistics));
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMessage, Bundle extraInfo) {
        // extraInfo has no @NonNull annotation and is passed through as given, including null.
        runTaskOnMainThread(() -> notifyError(errorCode, errorMessage, extraInfo));
    }

    @Override
    public void onMicDidReady() {
        // onMicDidReady and onCameraDidReady each post a task that captures nothing and maps to
        // the listener method of the same name.
        runTaskOnMainThread(() -> notifyMicDidReady());
    }

    @Override
    public void onCameraDidReady() {
        runTaskOnMainThread(() -> notifyCameraDidReady());
    }

    @Override
    public void onSwitchRole(int errorCode, @NonNull String errorMessage) {
        runTaskOnMainThread(() -> notifySwitchRole(errorCode, errorMessage));
    }

    @Override
    public void onFirstVideoFrame(@NonNull String userId, int streamType, int width, int height) {
        runTaskOnMainThread(() -> notifyFirstVideoFrame(userId, streamType, width, height));
    }

    @Override
    public void onFirstAudioFrame(@NonNull String userId) {
        // The @NonNull on userId is not checked here, so whatever value arrives is passed through
        // unchanged.
        runTaskOnMainThread(() -> notifyFirstAudioFrame(userId));
    }

    @Override
    public void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> arrayList) {
        runTaskOnMainThread(() -> notifyNetworkQuality(arrayList));
    }

    @Override
    public void onUserAudioAvailable(@NonNull String userId, boolean available) {
        // available is captured per event, so quick true/false toggles each reach the listener as
        // a separate task carrying its own value.
        runTaskOnMainThread(() -> notifyUserAudioAvailable(userId, available));
    }

    @Override
    public void onUserVideoAvailable(@NonNull String userId, boolean available) {
        runTaskOnMainThread(() -> notifyUserVideoAvailable(userId, available));
    }

    @Override
    public void onUserSubStreamAvailable(@NonNull String userId, boolean available) {
        runTaskOnMainThread(() -> notifyUserSubStreamAvailable(userId, available));
    }

    @Override
    public void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        // totalVolume is copied as an int when the call is made, while userVolumes is the caller's
        // own list.
        runTaskOnMainThread(() -> notifyUserVoiceVolume(userVolumes, totalVolume));
    }

    @Override
    public void onTryToReconnect() {
        runTaskOnMainThread(() -> notifyTryToReconnect());
    }

    @Override
    public void onConnectionRecovery() {
        // Reconnect attempts and recoveries for the room and for the Blive connection are separate
        // callbacks below, each posted on its own.
        runTaskOnMainThread(() -> notifyConnectionRecovery());
    }

    @Override
    public void onBliveConflictLogin() {
        runTaskOnMainThread(() -> notifyBliveConflictLogin());
    }

    @Override
    public void onBliveTryToReconnect() {
        runTaskOnMainThread(() -> notifyBliveTryToReconnect());
    }

    @Override
    public void onBliveConnectionLost() {
        runTaskOnMainThread(() -> notifyBliveConnectionLost());
    }

    @Override
    public void onBliveConnectionRecovery() {
        runTaskOnMainThread(() -> notifyBliveConnectionRecovery());
    }

    @Override
    public void onEnterBliveRoom(long result, BRTCDef.MixStreamTask[] regulars) {
        // result reaches onEnterBliveRoom as its first argument and regulars as the mix stream
        // task array, which is shared, not copied.
        runTaskOnMainThread(() -> notifyEnterBliveRoom(result, regulars));
    }

    @Override
    public void onExitBliveRoom(int reason) {
        runTaskOnMainThread(() -> notifyExitBliveRoom(reason));
    }

    @Override
    public void onBliveSwitchRole(BRTCDef.BRTCRoleType role) {
        runTaskOnMainThread(() -> notifyBliveSwitchRole(role));
    }

    @Override
    public void onRemoteUserEnterRoom(@NonNull String userId) {
        runTaskOnMainThread(() -> notifyRemoteUserEnterRoom(userId));
    }

    @Override
    public void onRemoteUserLeaveRoom(@NonNull String userId, int reason) {
        runTaskOnMainThread(() -> notifyRemoteUserLeaveRoom(userId, reason));
    }

    @Override
    public void onMissCustomCmdMsg(@NonNull String userId, int cmdId, int errCode, int missed) {
        runTaskOnMainThread(() -> notifyMissCustomCmdMsg(userId, cmdId, errCode, missed));
    }

    @Override
    public void onRecvCustomCmdMsg(@NonNull String userId, int cmdId, int seq, byte[] message) {
        // seq keeps its position and reaches onRecvCustomCmdMsg as the count argument; message is
        // the caller's array, not a copy.
        runTaskOnMainThread(() -> notifyRecvCustomCmdMsg(userId, cmdId, seq, message));
    }

    @Override
    public void onRecvSEIMsg(@NonNull String userId, byte[] message) {
        // The SEI byte array is forwarded as received, with no length or null check here.
        runTaskOnMainThread(() -> notifyRecvSEIMsg(userId, message));
    }

    @Override
    public void onRemoteVideoFallback(@NonNull String userId, boolean fallback) {
        runTaskOnMainThread(() -> notifyRemoteVideoFallback(userId, fallback));
    }

    @Override
    public void onLocalVideoFallback(boolean fallback) {
        runTaskOnMainThread(() -> notifyLocalVideoFallback(fallback));
    }

    @Override
    public void onScreenCaptureStarted() {
        runTaskOnMainThread(() -> notifyScreenCaptureStarted());
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        // Delivered by notifyScreenCaptureStopped to the listener's onScreenCaptureStoped with the
        // reason unchanged.
        runTaskOnMainThread(() -> notifyScreenCaptureStopped(reason));
    }

    @Override
    public void onScreenCapturePaused() {
        runTaskOnMainThread(() -> notifyScreenCapturePaused());
    }

    @Override
    public void onScreenCaptureResumed() {
        runTaskOnMainThread(() -> notifyScreenCaptureResumed());
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        runTaskOnMainThread(() -> notifySendFirstLocalAudioFrame());
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        runTaskOnMainThread(() -> notifySendFirstLocalVideoFrame(streamType));
    }

    @Override
    public void onQueryUser(String userId, String[] roomIdList, String[] userIdList) {
        // Forwarded by position: userId, roomIdList and userIdList fill the result, userIdList and
        // isBanList parameters of notifyQueryUser, and reach onQueryUser in that order.
        runTaskOnMainThread(() -> notifyQueryUser(userId, roomIdList, userIdList));
    }

    @Override
    public void onRoomSynced(String msg) {
        // If the listener in place when the task runs is a plain BRTCListener, this event is
        // dropped.
        runTaskOnMainThread(() -> notifyRoomSynced(msg));
    }

    @Override
    public void onControlStreamFailed(String targetUid, int failedStreamType, int errCode, boolean isEnablePush) {
        runTaskOnMainThread(() -> notifyControlStreamFailed(targetUid, failedStreamType, errCode, isEnablePush));
    }

    @Override
    public void onUserListPageNotify(boolean inBackground) {
        // inBackground reaches onUserListPageNotify unchanged, as its onHide argument.
        runTaskOnMainThread(() -> notifyUserListPageNotify(inBackground));
    }

    @Override
    public void onMixStreamAdded(String streamId, BRTCDef.MixSteamAddressBean addr) {
        runTaskOnMainThread(() -> notifyMixStreamAdded(streamId, addr));
    }

    @Override
    public void onMixStreamUpdate(String streamId, BRTCDef.MixSteamAddressBean addr) {
        // Mix stream add, update and remove each map to their own listener method, and update
        // carries the address bean just as add does.
        runTaskOnMainThread(() -> notifyMixStreamUpdate(streamId, addr));
    }

    @Override
    public void onMixStreamRemoved(String streamId) {
        runTaskOnMainThread(() -> notifyMixStreamRemoved(streamId));
    }

    @Override
    public void onStartTranscode(String channelId) {
        // channelId is passed on as the streamId of onStartTranscode, and onStopTranscode below
        // does the same.
        runTaskOnMainThread(() -> notifyStartTranscode(channelId));
    }

    @Override
    public void onStopTranscode(String channelId) {
        runTaskOnMainThread(() -> notifyStopTranscode(channelId));
    }

    @Override
    public void onMixedNotification(String channelId, String event) {
        // Forwarded by position: channelId becomes the event parameter of notifyMixedNotification
        // and event becomes its msg, so the listener gets them in the order received.
        runTaskOnMainThread(() -> notifyMixedNotification(channelId, event));
    }

    @Override
    public void onFirstVideoFrameDecoded(@NonNull String userId, int streamType, int width, int height) {
        // onFirstVideoFrame and onFirstVideoFrameDecoded are separate events, each forwarded to
        // its own listener method with the same four arguments.
        runTaskOnMainThread(() -> notifyFirstVideoFrameDecoded(userId, streamType, width, height));
    }

    @Override
    public void onAudioRecordSilencedNotify(boolean isSilenced) {
        // The boolean is captured when the call is made, so a later change in the engine's state
        // does not change what this task delivers.
        runTaskOnMainThread(() -> notifyAudioRecordSilenced(isSilenced));
    }

    @Override
    public void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute audioRoute) {
        // As with every callback here, the route is captured now and reaches onAudioRouteChange
        // only when the posted task runs.
        runTaskOnMainThread(() -> notifyAudioRouteChange(audioRoute));
    }
}
