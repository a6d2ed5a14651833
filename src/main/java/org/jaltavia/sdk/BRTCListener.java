package org.jaltavia.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * Events of a BRTC room, delivered on the main thread. Stream types are
 * {@link BRTCDef.BRTCVideoStreamType#getValue()} values; user ids are the room's user ids.
 */
public abstract class BRTCListener {

    public abstract void onError(int errCode, String errMsg, Bundle extraInfo);

    /** elapsed: milliseconds the join took; negative when the join failed. */
    public abstract void onEnterRoom(long elapsed);

    public abstract void onExitRoom(int reason);

    public abstract void onSwitchRole(int errCode, String errMsg);

    public abstract void onRemoteUserEnterRoom(String userId);

    public abstract void onRemoteUserLeaveRoom(String userId, int reason);

    public abstract void onUserVideoAvailable(String userId, boolean available);

    public abstract void onUserSubStreamAvailable(String userId, boolean available);

    public abstract void onUserAudioAvailable(String userId, boolean available);

    /** The first frame of a stream was drawn into its view (local or remote). */
    public abstract void onFirstVideoFrame(String userId, int streamType, int width, int height);

    /**
     * The first frame of a remote user's video was decoded: its size and the milliseconds from
     * the subscription to that frame.
     */
    public abstract void onFirstVideoFrameDecoded(String userId, int width, int height, int elapsed);

    public abstract void onFirstAudioFrame(String userId);

    public abstract void onSendFirstLocalVideoFrame(int streamType);

    public abstract void onSendFirstLocalAudioFrame();

    public abstract void onNetworkQuality(ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualities);

    /** Every 2 seconds while in the room. */
    public abstract void onStatistics(BRTCStatistics statistics);

    public abstract void onConnectionLost();

    public abstract void onTryToReconnect();

    public abstract void onConnectionRecovery();

    public abstract void onRecvSEIMsg(String userId, byte[] message);

    public abstract void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    public abstract void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed);

    public abstract void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume);

    public abstract void onLocalVideoFallback(boolean isFallback);

    public abstract void onRemoteVideoFallback(String userId, boolean isFallback);

    public abstract void onScreenCaptureStarted();

    public abstract void onScreenCaptureStoped(int reason);

    public abstract void onScreenCapturePaused();

    public abstract void onScreenCaptureResumed();

    public abstract void onAudioRouteChange(BRTCDef.BRTCAudioRoute route);

    public abstract void onCameraDidReady();

    public abstract void onMicDidReady();

    public abstract void onAudioRecordSilencedNotify(boolean isSilenced);

    // Events of broadcast (Blive) rooms with mixed streams; the engines here send none of them.

    public void onBliveConflictLogin() {
    }

    public void onBliveTryToReconnect() {
    }

    public void onBliveConnectionLost() {
    }

    public void onBliveConnectionRecovery() {
    }

    public void onEnterBliveRoom(long result, BRTCDef.MixStreamTask[] mixStreamTasks) {
    }

    public void onExitBliveRoom(int reason) {
    }

    public void onBliveSwitchRole(BRTCDef.BRTCRoleType role) {
    }

    public void onMixStreamAdded(String streamId, BRTCDef.MixSteamAddressBean address) {
    }

    public void onMixStreamUpdate(String streamId, BRTCDef.MixSteamAddressBean address) {
    }

    public void onMixStreamRemoved(String streamId) {
    }

    public void onStartTranscode(String channelId) {
    }

    public void onStopTranscode(String channelId) {
    }

    public void onMixedNotification(String channelId, String event) {
    }

    /** Raw PCM of the local user: as captured, after processing, and what custom rendering plays. */
    public interface BRTCAudioFrameListener {
        void onCapturedRawAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onLocalProcessedAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onCustomAudioRenderingFrame(BRTCDef.BRTCAudioFrame frame);
    }

    /** Frames of the local camera before they are encoded. */
    public interface BRTCVideoFrameListener {
        void onProcessVideoFrame(BRTCVideoFrame frame);
    }

    public interface BRTCSnapShotListener {
        /** bitmap is null when the stream has shown no frame yet. */
        void onSnapshotComplete(Bitmap bitmap);
    }
}
