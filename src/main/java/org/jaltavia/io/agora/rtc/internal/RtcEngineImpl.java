/*
 * Implements the RtcEngineEx API on top of the BRTC SDK: public methods turn each call into BRTCEx
 * calls and return 0 on success, -2 for rejected arguments, -7 when no BRTC instance exists and
 * -1000 for video setup off the main thread. The constructor gets the shared BRTC instance and
 * registers brtcListener and musicPlayObserver, which turn BRTC callbacks into
 * IRtcEngineEventHandler calls sent to every registered handler, parsing string user ids to ints.
 * Some state is kept here because it is applied later: the channel name and uid from joinChannel
 * are reported on room entry, and the video-enabled and audio-muted flags take effect when
 * onEnterRoom fires. Local and remote video canvases are tracked so their BRTCSurfaceViewRenderer
 * can be initialised, stopped and released when views change, when a remote user leaves or when
 * the channel is left. doDestroy ends the instance.
 */
package org.jaltavia.io.agora.rtc.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.baijiayun.RendererCommon;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.io.agora.rtc.Constants;
import org.jaltavia.io.agora.rtc.IAudioEffectManager;
import org.jaltavia.io.agora.rtc.IRtcEngineEventHandler;
import org.jaltavia.io.agora.rtc.RtcEngineEx;
import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;
import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;

/**
 * Also serves as the IAudioEffectManager, and every mixing method addresses the single id
 * mMusicFileId, so only one mixing track is addressed at a time.
 */
public class RtcEngineImpl extends RtcEngineEx implements IAudioEffectManager {

    /**
     * Field initialisers run before this body, so brtcListener and musicPlayObserver already exist
     * when initBrtc registers them. mMusicFileId must be set before initBrtc because the observer
     * is registered under that id, and it may be any int, negative included. The handler is added
     * first, so it is already in the dispatch set when the listener is attached.
     */
    public RtcEngineImpl(final Context context, String appId, IRtcEngineEventHandler handler) {
        mContext = new WeakReference<Context>(context);
        this.mAppId = appId;
        mMusicFileId = new Random().nextInt();
        addHandler(handler);
        initBrtc(context);
    }

    private static final String TAG = "RtcEngine";
    /**
     * event handle
     */
    private final ConcurrentHashMap<IRtcEngineEventHandler, Integer> mRtcHandlers = new ConcurrentHashMap<>();
    /**
     * Holds the camera that switchCamera last asked for. It starts as front, so the first switch
     * passes false.
     */
    private boolean mIsFrontCamera = true;
    /**
     * Set by enableVideo and disableVideo even when no engine exists, and read in onEnterRoom to
     * decide whether to unmute video and start preview.
     */
    private boolean mVideoEnabled;
    /**
     * Kept so onEnterRoom can reapply the mute after it starts local audio. Only
     * muteLocalAudioStream changes it.
     */
    private boolean mLocalAudioMuted;
    /**
     * Stored by joinChannel and echoed back to handlers through onJoinChannelSuccess.
     */
    private String mChannelName;
    /**
     * The uid reported to handlers. When joinChannel receives 0, this holds the generated random
     * value instead.
     */
    private int mUid;
    /**
     * BRTC
     */
    private BRTCEx mBrtcEx;
    private Constants.AudioProfile mAudioProfile = Constants.AudioProfile.DEFAULT;
    private Constants.AudioScenario mAudioScenario = Constants.AudioScenario.DEFAULT;
    private String mAppId;
    private WeakReference<Context> mContext;
    /**
     * Quality passed to startLocalAudio by enableLocalAudio. onEnterRoom passes the default
     * quality directly instead.
     */
    private BRTCDef.BRTCAudioQuality mAudioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
    /**
     * Built on the first enableDualStreamMode call and reused on every later call.
     */
    private BRTCDef.BRTCVideoEncParam mSmallVideoEncParam;
    /**
     * Remembered so enableVideo and onEnterRoom can start preview on its view, and so its renderer
     * can be released when the canvas is replaced.
     */
    private VideoCanvas mLocalVideoCanvas;
    /**
     * Remote canvases keyed by int uid. setupRemoteVideo creates the map lazily, so it stays null
     * until that first call and the other users check for null.
     */
    private Map<Integer, VideoCanvas> mRemoteVideoCanvas;

    /**
     * True only when the caller runs on the main looper's thread. setupLocalVideo and
     * setupRemoteVideo return -1000 otherwise.
     */
    public static boolean checkIfInUIThread(String warning) {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Turns BRTC room callbacks into handler callbacks. Callbacks with empty bodies are not
     * forwarded. String user ids go through Integer.parseInt, so a non-numeric id throws
     * NumberFormatException inside the callback.
     */
    private final BRTCListener brtcListener = new BRTCListenerEx() {

        @Override
        public void onEnterRoom(long elapsed) {
            // Reports the channel name and uid saved by joinChannel, with BRTC's long elapsed time
            // narrowed to int.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onJoinChannelSuccess(mChannelName, mUid, (int) elapsed);
            }
            // Video is unmuted and preview started here only if enableVideo was called, even
            // before joining. Audio is always started on entry, and stays muted if
            // muteLocalAudioStream(true) was called before.
            if (mVideoEnabled) {
                mBrtcEx.muteLocalVideo(false);
                if (mLocalVideoCanvas != null && mLocalVideoCanvas.view != null)
                    mBrtcEx.startLocalPreview((SurfaceView) mLocalVideoCanvas.view);
            }
            mBrtcEx.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
            mBrtcEx.muteLocalAudio(mLocalAudioMuted);
        }

        @Override
        public void onRoomSynced(String info) {
            // BRTC's info string is passed in the channel-name position, with -1 as the last
            // argument.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onRejoinChannelSuccess(info, mUid, -1);
            }
        }

        @Override
        public void onQueryUser(String roomId, String[] userIdList, String[] metadataList) {
        }

        @Override
        public void onUserListPageNotify(boolean hasNext) {

        }

        @Override
        public void onError(int errCode, @NonNull String errMsg, Bundle extraInfo) {
            // Only the error code reaches handlers; the message and the extra bundle are dropped.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onError(errCode);
            }
        }

        @Override
        public void onFirstVideoFrame(@NonNull String uid, int width, int height, int elapsed) {
        }

        @Override
        public void onFirstVideoFrameDecoded(@NonNull String uid, int width, int height, int elapsed) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // The decoded-frame event is what handlers see as the first remote video. The
                // plain onFirstVideoFrame above is not forwarded.
                handler.onFirstRemoteVideoDecoded(Integer.parseInt(uid), width, height, elapsed);
            }
        }

        @Override
        public void onFirstAudioFrame(@NonNull String uid) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onFirstRemoteAudioFrame(Integer.parseInt(uid), -1);
            }
        }

        @Override
        public void onSwitchRole(int errCode, @NonNull String errMsg) {
        }

        @Override
        public void onConnectionLost() {
            // Each handler receives the interruption callback first and then the loss callback.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onConnectionInterrupted();
                handler.onConnectionLost();
            }
        }

        @Override
        public void onTryToReconnect() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // Passes a fixed state and reason pair. onConnectionRecovery below sends the same
                // reason with a different state.
                handler.onConnectionStateChanged(4, 16);
            }
        }

        @Override
        public void onConnectionRecovery() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onConnectionStateChanged(3, 16);
            }
        }

        @Override
        public void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> arrayList) {
        }

        @Override
        public void onExitRoom(int reason) {
            // Each handler gets a fresh RtcStats with default values.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        }

        @Override
        public void onRemoteUserEnterRoom(@NonNull String uid) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // The parsed uid is passed with -1 as the second argument.
                handler.onUserJoined(Integer.parseInt(uid), -1);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(@NonNull String uid, int reason) {
            // Tears down the leaving user's video before handlers are told. The big-stream view is
            // stopped, the renderer is released and the entry is removed, so a later
            // setupRemoteVideo for the same uid starts fresh. Users with no canvas only get the
            // offline notice.
            if (mRemoteVideoCanvas != null
                    && mRemoteVideoCanvas.containsKey(Integer.parseInt(uid))) {
                VideoCanvas canvas = mRemoteVideoCanvas.get(Integer.parseInt(uid));
                if (canvas != null && canvas.view instanceof BRTCSurfaceViewRenderer) {
                    mBrtcEx.stopRemoteView(uid, BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                    ((BRTCSurfaceViewRenderer) canvas.view).release();
                }
                mRemoteVideoCanvas.remove(Integer.parseInt(uid));
            }
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onUserOffline(Integer.parseInt(uid), reason);
            }
        }

        @Override
        public void onUserSubStreamAvailable(@NonNull String uid, boolean available) {

        }

        @Override
        public void onUserVideoAvailable(@NonNull String uid, boolean available) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // Available maps to the pair 1 and 6, unavailable maps to 0 and 5, with -1 last.
                // The audio callback below uses the same mapping.
                handler.onRemoteVideoStateChanged(Integer.parseInt(uid),
                        available ? 1 : 0, available ? 6 : 5, -1);
            }
        }

        @Override
        public void onUserAudioAvailable(@NonNull String userId, boolean available) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onRemoteAudioStateChanged(Integer.parseInt(userId), available ? 1 : 0, available ? 6 : 5, -1);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(@NonNull String s, int i, int i1, byte[] bytes) {
        }

        @Override
        public void onMissCustomCmdMsg(@NonNull String s, int i, int i1, int i2) {

        }

        @Override
        public void onRecvSEIMsg(@NonNull String s, byte[] bytes) {

        }

        @Override
        public void onMicDidReady() {
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            // Each handler gets both the captured and the published notice for the first local
            // audio frame, each with -1.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onFirstLocalAudioFrame(-1);
                handler.onFirstLocalAudioFramePublished(-1);
            }
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            // streamType is not inspected, so the first frame of every stream type is reported the
            // same way.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onFirstLocalVideoFramePublished(-1);
            }
        }

        @Override
        public void onCameraDidReady() {
        }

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
        public void onLocalVideoFallback(boolean isFallback) {
        }

        @Override
        public void onRemoteVideoFallback(@NonNull String userId, boolean isFallback) {
        }

        @Override
        public void onControlStreamFailed(String s, int i, int i1, boolean b) {
        }

        @Override
        public void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute audioRoute) {
        }

        @Override
        public void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {

        }

        @Override
        public void onStatistics(@NonNull BRTCStatistics statistics) {
            // For each remote user, both audio and video transport stats are sent. They share
            // jitterBufferDelay and finalLoss but carry separate bitrates. Example: two remote
            // users and three handlers make 2 × 3 × 2 = 12 calls.
            for (BRTCStatistics.BRTCRemoteStatistics statistics1 : statistics.remoteArray) {
                for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                    handler.onRemoteAudioTransportStats(Integer.parseInt(statistics1.userId), statistics1.jitterBufferDelay, statistics1.finalLoss, statistics1.audioBitrate);
                    handler.onRemoteVideoTransportStats(Integer.parseInt(statistics1.userId), statistics1.jitterBufferDelay, statistics1.finalLoss, statistics1.videoBitrate);
                }
            }
            // One aggregate object is shared by all handlers. rtt becomes lastmileDelay, app CPU
            // and up/down loss are copied, and total CPU and both memory ratios are set to zero.
            IRtcEngineEventHandler.RtcStats rtcStats = new IRtcEngineEventHandler.RtcStats();
            rtcStats.lastmileDelay = statistics.rtt;
            rtcStats.cpuAppUsage = statistics.appCpu;
            rtcStats.cpuTotalUsage = 0;
            rtcStats.memoryAppUsageRatio = 0f;
            rtcStats.memoryTotalUsageRatio = 0f;
            rtcStats.txPacketLossRate = statistics.upLoss;
            rtcStats.rxPacketLossRate = statistics.downLoss;
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onRtcStats(rtcStats);
            }
        }

        @Override
        public void onAudioRecordSilencedNotify(boolean isSilence) {

        }
    };

    /**
     * Registered only under mMusicFileId in initBrtc. Start and completion are forwarded as fixed
     * mixing state codes together with BRTC's error code; progress is not forwarded.
     */
    private final BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver = new BRTCAudioEffectManager.BRTCMusicPlayObserver() {
        @Override
        public void onStart(int id, int errCode) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onAudioMixingStateChanged(710, errCode);
            }
        }

        @Override
        public void onPlayProgress(int id, long curPtsMS, long durationMS) {

        }

        @Override
        public void onComplete(int id, int errCode) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onAudioMixingStateChanged(713, errCode);
            }
        }
    };

    /**
     * Chosen once per engine. Every mixing call addresses this id, so starting another file reuses
     * it.
     */
    private final int mMusicFileId;

    /**
     * Detaches this engine's listener from the shared instance before destroying it. The null
     * check skips detaching when mBrtcEx is already gone.
     */
    public void doDestroy() {
        // This tears down the shared instance and clears mBrtcEx, so later calls return -7.
        if (mBrtcEx != null)
            mBrtcEx.setListener(null);
        BRTC.destroySharedInstance();
        mBrtcEx = null;
    }

    /**
     * Gets the shared BRTC instance as a BRTCEx, then attaches the listener, enables console
     * logging at debug level and registers the music observer under mMusicFileId. If no instance
     * comes back, it returns false and mBrtcEx stays null, so methods that check it return -7.
     */
    private boolean initBrtc(Context context) {
        mBrtcEx = (BRTCEx) BRTC.sharedInstance(context);
        if (mBrtcEx != null) {
            mBrtcEx.setListener(brtcListener);
            mBrtcEx.setConsoleEnabled(true);
            mBrtcEx.setLogLevel(BRTCDef.BRTCLogLevel.BRTCLogLevelDebug);
            BRTCAudioEffectManager audioEffectManager = mBrtcEx.getAudioEffectManager();
            audioEffectManager.setMusicObserver(mMusicFileId, musicPlayObserver);
            return true;
        }
        return false;
    }

    /**
     * Handlers are the keys of a concurrent map, so adding one twice keeps a single entry, and
     * adding a handler during a dispatch loop does not make that loop throw. The value 0 is only a
     * placeholder, and null is ignored.
     */
    @Override
    public void addHandler(IRtcEngineEventHandler handler) {
        if (null != handler) {
            this.mRtcHandlers.put(handler, 0);
        }
    }

    /**
     * Uses integer scaling: 100 gives 15000 / 400 = 37, and 400 gives 150. Returns 0 even when
     * there is no engine.
     */
    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        // [0,400]-->[0,150]
        if (mBrtcEx != null)
            mBrtcEx.setAudioPlayoutVolume(volume * 150 / 400);
        return 0;
    }

    @Override
    public int disableVideo() {
        // Clears the flag before the engine check so onEnterRoom will not restart video. With an
        // engine, it stops preview and mutes both local and all remote video.
        mVideoEnabled = false;
        if (mBrtcEx != null) {
            mBrtcEx.stopLocalPreview();
            mBrtcEx.muteLocalVideo(true);
            mBrtcEx.muteAllRemoteVideoStreams(true);
        }
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // The argument check runs before the engine check, so a negative interval returns -2 even
        // without an engine. Only interval is passed to BRTC.
        if (interval < 0)
            return -2;
        if (mBrtcEx == null)
            return -7;
        LogUtil.w(TAG, "Not support smooth and report_vad");
        mBrtcEx.enableAudioVolumeEvaluation(interval);
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        if (mBrtcEx == null)
            return -7;
        // The default small stream is 320x180 at 10 fps with bandWidth 200. It is built once, and
        // the same values are sent when disabling.
        if (mSmallVideoEncParam == null) {
            mSmallVideoEncParam = new BRTCDef.BRTCVideoEncParam();
            mSmallVideoEncParam.width = 320;
            mSmallVideoEncParam.height = 180;
            mSmallVideoEncParam.fps = 10;
            mSmallVideoEncParam.bandWidth = 200;
        }
        mBrtcEx.enableEncSmallVideoStream(enabled, mSmallVideoEncParam);
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        if (mBrtcEx == null)
            return -7;
        // Starts or stops capture with mAudioQuality. Unlike muteLocalAudioStream, it leaves
        // mLocalAudioMuted unchanged.
        if (enabled) {
            mBrtcEx.startLocalAudio(mAudioQuality);
        } else {
            mBrtcEx.stopLocalAudio();
        }
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        if (mBrtcEx == null)
            return -7;
        // Changes capture only; mVideoEnabled and the preview are left as they are.
        mBrtcEx.enableVideoCapture(enabled);
        return 0;
    }

    @Override
    public int enableVideo() {
        // The flag is set before the engine check, so a call made before joining still takes
        // effect in onEnterRoom. Preview starts only if setupLocalVideo supplied a view, and that
        // view is cast to SurfaceView.
        mVideoEnabled = true;
        if (mBrtcEx == null)
            return -7;
        if (mLocalVideoCanvas != null && mLocalVideoCanvas.view != null)
            mBrtcEx.startLocalPreview((SurfaceView) mLocalVideoCanvas.view);
        mBrtcEx.muteLocalVideo(false);
        mBrtcEx.muteAllRemoteVideoStreams(false);
        return 0;
    }

    private BRTCDef.BRTCVideoResolutionMode convertOrientationMode(VideoEncoderConfiguration.ORIENTATION_MODE orientation_mode) {
        // Any mode not listed falls back to automatic resolution mode.
        switch (orientation_mode) {
            case ORIENTATION_MODE_ADAPTIVE:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
            case ORIENTATION_MODE_FIXED_LANDSCAPE:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeLandscape;
            case ORIENTATION_MODE_FIXED_PORTRAIT:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModePortrait;
            default:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
        }
    }

    @Override
    public int enableWebSdkInteroperability(boolean enabled) {
        LogUtil.w(TAG, "(Deprecated) enableWebSdkInteroperability: " + enabled);
        return 0;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        if (mBrtcEx == null)
            return -7L;
        return mBrtcEx.getAudioEffectManager().getMusicCurrentPosInMS(mMusicFileId);
    }

    public Context getContext() {
        // The context is held weakly, so this returns null once it has been collected.
        return mContext.get();
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        // The name and uid are stored before the engine check, so they change even when -7 is
        // returned. A uid of 0 is replaced by generateRandomDigits(8), and that value is what BRTC
        // and onJoinChannelSuccess see.
        mChannelName = channelName;
        mUid = uid;
        if (mBrtcEx != null) {
            if (uid == 0) {
                mUid = BRTCUtility.generateRandomDigits(8);
            }
            // BRTC takes the uid as a string, so 1234 is sent as "1234".
            BRTCDef.BRTCParams params = new BRTCDef.BRTCParams(mAppId, mChannelName, String.valueOf(mUid), token);
            mBrtcEx.enterRoom(params);
            return 0;
        }
        return -7;
    }

    @Override
    public int leaveChannel() {
        // Stops and releases every remote renderer before exitRoom, then clears the map so later
        // setupRemoteVideo calls start empty. The local canvas is kept.
        if (mBrtcEx != null) {
            if (mRemoteVideoCanvas != null) {
                for (int uid : mRemoteVideoCanvas.keySet()) {
                    VideoCanvas canvas = mRemoteVideoCanvas.get(uid);
                    if (canvas != null && canvas.view instanceof BRTCSurfaceViewRenderer) {
                        mBrtcEx.stopRemoteView(String.valueOf(canvas.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                        ((BRTCSurfaceViewRenderer) canvas.view).release();
                    }
                }
                mRemoteVideoCanvas.clear();
            }
            mBrtcEx.exitRoom();
            return 0;
        }
        return -7;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (mBrtcEx == null)
            return -7;
        mBrtcEx.muteAllRemoteAudio(muted);
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        if (mBrtcEx == null)
            return -7;
        // Remembered so onEnterRoom reapplies the mute after starting audio on entry.
        mLocalAudioMuted = muted;
        mBrtcEx.muteLocalAudio(muted);
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        if (mBrtcEx == null)
            return -7;
        mBrtcEx.getAudioEffectManager().pausePlayMusic(mMusicFileId);
        return 0;
    }

    /**
     * Only adds the handler; the engine created in the constructor stays in use.
     */
    public void reinitialize(Context context, String appId, IRtcEngineEventHandler handler) {
        addHandler(handler);
    }

    @Override
    public int resumeAudioMixing() {
        if (mBrtcEx == null)
            return -7;
        mBrtcEx.getAudioEffectManager().resumePlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        if (mBrtcEx == null)
            return -7;
        // pos is forwarded as milliseconds for mMusicFileId.
        mBrtcEx.getAudioEffectManager().seekMusicToPosInMS(mMusicFileId, pos);
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        // Indexes both enums by ordinal, so a value outside either range throws
        // ArrayIndexOutOfBoundsException instead of returning -2. Nothing is sent to BRTC here.
        mAudioProfile = Constants.AudioProfile.values()[profile];
        mAudioScenario = Constants.AudioScenario.values()[scenario];
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        LogUtil.i(TAG, "(Not supported yet) setChannelProfile: " + profile);
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        // 1: broadcaster, 2: audience
        if (role != 1 && role != 2) {
            // Validation comes before the engine check, so an invalid role such as 3 returns -2
            // even without an engine.
            return -2;
        }
        if (mBrtcEx != null) {
            mBrtcEx.switchRole(role == 1 ? BRTCDef.BRTCRoleType.BRTCRoleAnchor : BRTCDef.BRTCRoleType.BRTCRoleAudience);
            return 0;
        }
        return -7;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (mBrtcEx == null)
            return -7;
        // true selects the speakerphone route and false selects the earpiece.
        mBrtcEx.getDeviceManager().setAudioRoute(defaultToSpeaker ? BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone : BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece);
        return 0;
    }

    @Override
    public int setLogFile(String filePath) {
        if (mBrtcEx == null)
            return -7;
        mBrtcEx.setLogFile(filePath);
        return 0;
    }

    @Override
    public int setParameters(String parameters) {
        if (mBrtcEx == null)
            return -7;
        // The string is handed to BRTC unparsed.
        mBrtcEx.callExperimentalAPI(parameters);
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        // The engine check comes first, so a null config returns -7 without an engine and -2 with
        // one. bitrate becomes bandWidth, and orientation is mapped by convertOrientationMode.
        if (mBrtcEx == null)
            return -7;
        if (config == null) {
            return -2;
        }
        BRTCDef.BRTCVideoEncParam encParam = new BRTCDef.BRTCVideoEncParam();
        encParam.width = config.dimensions.width;
        encParam.height = config.dimensions.height;
        encParam.fps = config.frameRate;
        encParam.bandWidth = config.bitrate;
        encParam.resolutionMode = convertOrientationMode(config.orientationMode);
        mBrtcEx.setVideoEncoderParam(encParam);
        return 0;
    }

    @Override
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        if (mBrtcEx == null)
            return -7;
        // Constants turns the int profile into encoder parameters, which replace the current
        // encoder settings.
        BRTCDef.BRTCVideoEncParam videoEncParam = Constants.convertToBrtcVideoEncParam(profile);
        mBrtcEx.setVideoEncoderParam(videoEncParam);
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        // Off the main thread, nothing changes and -1000 is returned.
        if (!checkIfInUIThread("setupLocalVideo")) {
            LogUtil.w(TAG, "setupLocalVideo() should be called from UI thread");
            return -1000;
        }
        if (local != null) {
            // The old renderer is released only when the new canvas uses a different view.
            if (mLocalVideoCanvas != null && mLocalVideoCanvas.view != local.view
                    && mLocalVideoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) mLocalVideoCanvas.view).release();
            }
            mLocalVideoCanvas = local;

            // Only BRTCSurfaceViewRenderer views are initialised here, with the canvas's
            // attachedName. The first rendered frame is reported to every handler as
            // onFirstLocalVideoFrame.
            if (local.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) mLocalVideoCanvas.view).init(new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered(int width, int height) {
                        for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                            handler.onFirstLocalVideoFrame(width, height, -1);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        Log.i(TAG, "LocalPreview, onFrameResolutionChanged: " + videoWidth + "x" + videoHeight + ", rotation: " + rotation);
                    }
                }, mLocalVideoCanvas.attachedName);
            }
        } else {
            // A null canvas releases the current renderer and forgets the canvas, so enableVideo
            // and onEnterRoom start no preview.
            Log.i(TAG, "setupLocalVideo with null canvas, release the old attached canvas");
            if (mLocalVideoCanvas != null && mLocalVideoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) mLocalVideoCanvas.view).release();
            }
            mLocalVideoCanvas = null;
        }
        return 0;
    }

    @Override
    public int setupRemoteVideo(final VideoCanvas remote) {
        if (!checkIfInUIThread("setupRemoteVideo")) {
            LogUtil.w(TAG, "setupRemoteVideo() should be called from UI thread");
            return -1000;
        }
        // The map is created before remote is checked for null, so even setupRemoteVideo(null)
        // creates it.
        if (mRemoteVideoCanvas == null) {
            mRemoteVideoCanvas = new ConcurrentHashMap<>();
        }
        if (remote != null) {
            // Example: uid 42 gets attachedName "42_Big", which overwrites any name the caller
            // set.
            remote.attachedName = remote.uid + "_Big";
            VideoCanvas old = mRemoteVideoCanvas.get(remote.uid);
            // A different view for the same uid stops the big stream and releases the old renderer
            // before the new canvas replaces it.
            if (old != null && old.view != remote.view && old.view instanceof BRTCSurfaceViewRenderer) {
                if (mBrtcEx != null)
                    mBrtcEx.stopRemoteView(String.valueOf(remote.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                ((BRTCSurfaceViewRenderer) old.view).release();
            }
            mRemoteVideoCanvas.put(remote.uid, remote);
            if (remote.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) remote.view).init(new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered(int width, int height) {
                        Log.i(TAG, "RemotePreview, onFirstFrameRendered");
                        for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                            handler.onFirstRemoteVideoFrame(remote.uid, width, height, -1);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        Log.i(TAG, "RemotePreview, onFrameResolutionChanged: " + videoWidth + "x" + videoHeight + ", rotation: " + rotation);
                    }
                }, remote.attachedName);
            } else {
                Log.i(TAG, "setupRemoteVideo with null canvas, release the old attached canvas");
                if (remote.view instanceof BRTCSurfaceViewRenderer) {
                    ((BRTCSurfaceViewRenderer) remote.view).release();
                }
            }

            // The canvas is stored and its renderer initialised before this check, so a call
            // without an engine returns -7 but keeps the canvas.
            if (mBrtcEx == null)
                return -7;
            // The view is cast to SurfaceView and bound to that uid's big stream.
            mBrtcEx.startRemoteView(String.valueOf(remote.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, (SurfaceView) remote.view);
        }
        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // A null or empty path returns -2 before the engine check. cycle becomes loopCount, and
        // loopback true sets publish to false.
        if (TextUtils.isEmpty(filePath))
            return -2;
        if (mBrtcEx == null)
            return -7;
        BRTCAudioEffectManager.BRTCAudioMusicParam audioMusicParam = new BRTCAudioEffectManager.BRTCAudioMusicParam(mMusicFileId, filePath);
        audioMusicParam.loopCount = cycle;
        audioMusicParam.publish = !loopback;
        mBrtcEx.getAudioEffectManager().startPlayMusic(audioMusicParam);
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        if (mBrtcEx == null)
            return -7;
        mBrtcEx.getAudioEffectManager().stopPlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int switchCamera() {
        if (mBrtcEx == null)
            return -7;
        // The flag flips only when an engine exists. Because it starts as front, the first call
        // passes false.
        mIsFrontCamera = !mIsFrontCamera;
        mBrtcEx.getDeviceManager().switchCamera(mIsFrontCamera);
        return 0;
    }
}
