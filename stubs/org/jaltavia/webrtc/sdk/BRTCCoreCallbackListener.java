package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;

/**
 * Stand-in for the native RTC core's callback interface: the events of the room and of the local
 * media, on the core's thread.
 */
public interface BRTCCoreCallbackListener {
    void onError(int errorCode, String errorMsg);

    void onWarning(int warningCode, String warningMsg);

    /** result: milliseconds the join took, negative when it failed. */
    void onEnterRoom(int result);

    void onExitRoom(int reason);

    void onSwitchRole(int errCode, String errMsg);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onRemoteVideoFallback(String userId, boolean isFallback);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType type, int width, int height);

    void onFirstVideoFrameDecoded(String userId, int width, int height, int elapsedInMs);

    void onFirstAudioFrame(String userId);

    void onLocalVideoFallback(boolean isFallback);

    void onUserVoiceVolume(BRTCCoreVolumeInfo[] infoList, int volume, int totalVolume);

    void onControlStreamFailed(String userId, BRTCCoreVideoStreamType streamType, int ctrlType, boolean success);

    void onSendFirstLocalAudioFrame();

    void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType);

    void onScreenCaptureStarted();

    void onScreenCaptureStoped(int reason);

    void onScreenCaptureResumed(int reason);

    void onScreenCapturePaused(int reason);

    void onTryToReconnect();

    void onSyncRoom();

    void onConnectionRecovery();

    void onNetworkQuality(BRTCCoreCollectionQuality[] qualities);

    void onStatistics(BRTCCoreStatistics statistics);

    void onConnectionLost();

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String data);

    void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed);

    void onRecvSEIMsg(String userId, String message);

    void onQueryUser(String[] pushingUsers, String[] notPushingUsers);
}
