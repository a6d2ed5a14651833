/*
 * Drives one RTC engine for the room. rtc() creates it the first time a recorder or player
 * operation needs it and joins the room in the audience role. The Recorder tracks the local
 * publish, microphone, camera and screen-share flags and switches the engine's role and capture.
 * The Player maps remote user ids to video canvases and media models. Engine callbacks in Events
 * feed both: availability and first-frame events go to the player, while camera, mic and screen
 * events and statistics go to the recorder's subjects. Player.release stops publishing, leaves the
 * room and drops the engine, so the next call builds a fresh one.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.adapter.vloudcore.DefaultExternalListener;
import org.jaltavia.sdk.adapter.vloudcore.VloudRTC2;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's audio and video over the RTC engine (VloudRTC2): the first time the recorder or the
 * player needs it, the engine joins the RTC room of this room as its user, in the audience;
 * publishing makes the user an anchor, whose camera and microphone are sent. The player's release
 * leaves the RTC room.
 */
public class LPAVManagerImpl implements LPAVManager {
    /**
     * The big stream type as the int the engine's calls take; used for remote views, screen
     * capture and the high-quality stream choice.
     */
    private static final int BIG = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig.ordinal();
    private final LPSDKContext sdkContext;
    private final Recorder recorder = new Recorder();
    private final Player player = new Player();
    /**
     * Null before rtc() first runs and again after release; methods that only stop or release
     * something check this field instead of calling rtc(), so they don't build an engine.
     */
    private VloudRTC2 rtc;

    public LPAVManagerImpl(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public LPRecorder getRecorder() {
        return recorder;
    }

    @Override
    public LPPlayer getPlayer() {
        return player;
    }

    /**
     * Builds the engine on first use, with the partner id as app id, the room id as text and the
     * current user's id. The listener is set before joinRoom, so events from the join reach
     * Events.
     */
    private VloudRTC2 rtc() {
        if (rtc == null) {
            BRTCRoomConfig config = new BRTCRoomConfig();
            config.appId = sdkContext.getPartnerId();
            config.roomId = String.valueOf(sdkContext.getRoomInfo().roomId);
            config.userId = sdkContext.getCurrentUser().userId;
            // Starts as audience, so joining does not send media; publish() switches to anchor.
            config.role = BRTCDef.BRTCRoleType.BRTCRoleAudience;
            rtc = VloudRTC2.createVloudRTC(sdkContext.getContext(), config);
            rtc.init();
            rtc.setListener(new Events());
            rtc.joinRoom();
        }
        return rtc;
    }

    /** The engine's video view, filling the given view (moved there from another one). */
    private static BRTCAdaptCanvas canvasIn(ViewGroup view, BRTCAdaptCanvas canvas) {
        // The canvas is reused when its view already sits in the target. Otherwise the old view is
        // detached and a new canvas is created in the target, filling it. Example: moving a user's
        // video from a small tile to a large one leaves the small tile empty and builds a fresh
        // canvas in the large one.
        if (canvas == null || canvas.getView().getParent() != view) {
            if (canvas != null) {
                UtilsKt.removeViewFromParent(canvas.getView());
            }
            canvas = new BRTCAdaptCanvas(view.getContext());
            view.addView(canvas.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return canvas;
    }

    private class Events extends DefaultExternalListener {
        @Override
        public void onCameraDidReady() {
            // Only true is emitted here; false comes from detachVideo.
            recorder.cameraOn.onNext(true);
        }

        @Override
        public void onMicDidReady() {
            // Only true is emitted here; false comes from detachAudio.
            recorder.micOn.onNext(true);
        }

        @Override
        public void onScreenCaptureStarted() {
            recorder.screenShareState.onNext(LPConstants.LPScreenShareState.START);
        }

        @Override
        public void onScreenCaptureStoped(int reason) {
            // stopped by the engine, not by stopScreenCapture: the video goes off, and the room is told
            if (recorder.screenSharing) {
                // Clearing the flag first also makes a later stopScreenCapture return early
                // instead of stopping a capture that is already gone.
                recorder.screenSharing = false;
                recorder.detachVideo();
            }
            // STOP is emitted whether or not the flag was still set, so both ways of ending a
            // share report it.
            recorder.screenShareState.onNext(LPConstants.LPScreenShareState.STOP);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // -1308: the screen could not be captured
            if (errCode == -1308) {
                // Same cleanup as a stop from the engine, then ERROR is reported instead of STOP;
                // other error codes are ignored here.
                if (recorder.screenSharing) {
                    recorder.screenSharing = false;
                    recorder.detachVideo();
                }
                recorder.screenShareState.onNext(LPConstants.LPScreenShareState.ERROR);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Creates the user's media model on first mention; listeners hear only the turn-on,
            // not the turn-off.
            player.media(userId).videoOn = available;
            if (available) {
                for (LPPlayerListener listener : player.listeners) {
                    listener.onReadyToPlay(userId);
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            // Only the model changes; no listener is called for audio availability.
            player.media(userId).audioOn = available;
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // Drops the user's media model; a canvas in videos stays until playAVClose.
            player.chmUserMediaModel.remove(userId);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            // Success is reported only for users given a canvas by playVideo; first frames for
            // other users are ignored.
            if (player.videos.containsKey(userId)) {
                for (LPPlayerListener listener : player.listeners) {
                    listener.onPlayVideoSuccess(userId);
                }
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            // Every first audio frame reaches the listeners, with no check on the user.
            for (LPPlayerListener listener : player.listeners) {
                listener.onPlayAudioSuccess(userId);
            }
        }

        @Override
        public void onStatistics(BRTCStatistics statistics) {
            // The single upLoss figure fills both the video and the audio field.
            BJYRtcEventObserver.LocalStreamStats local = new BJYRtcEventObserver.LocalStreamStats();
            local.videoPacketsLostRateSent = statistics.upLoss;
            local.audioPacketsLostRateSent = statistics.upLoss;
            recorder.upLinkStats.onNext(local);
            // One remote stats event per remote user per statistics callback, with finalLoss
            // filling both fields in the same way.
            for (BRTCStatistics.BRTCRemoteStatistics stats : statistics.remoteArray) {
                BJYRtcEventObserver.RemoteStreamStats remote = new BJYRtcEventObserver.RemoteStreamStats();
                remote.uid = stats.userId;
                remote.receivedVideoLostRate = stats.finalLoss;
                remote.receivedAudioLossRate = stats.finalLoss;
                player.downLinkStats.onNext(remote);
            }
        }
    }

    /**
     * Local publishing state held in plain fields; Events also changes screenSharing and calls
     * detachVideo from engine callbacks.
     */
    class Recorder implements LPRecorder, IDebugLink {
        /**
         * Whether a debugging session of the vendor's console has the camera on; none comes here.
         */
        final BehaviorSubject<Boolean> debugStateUI = BehaviorSubject.create();
        /**
         * Starts false; the camera-ready callback sets it true and detachVideo false, and new
         * subscribers get the current state.
         */
        final BehaviorSubject<Boolean> cameraOn = BehaviorSubject.createDefault(false);
        final BehaviorSubject<Boolean> micOn = BehaviorSubject.createDefault(false);
        /**
         * A PublishSubject, so a subscriber gets only the states emitted after it subscribes.
         */
        final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
        final PublishSubject<BJYRtcEventObserver.LocalStreamStats> upLinkStats = PublishSubject.create();
        private boolean publishing;
        private boolean audioAttached;
        private boolean videoAttached;
        /**
         * Visible in the package so Events can clear it when the engine stops or fails the
         * capture.
         */
        boolean screenSharing;
        /**
         * Whether the camera comes back when sharing ends; set when sharing starts.
         */
        private boolean videoAfterScreen;
        private float beautyLevel;
        private float whitenessLevel;
        /**
         * False means the front camera; flipped before each switch.
         */
        private boolean backCamera;
        /**
         * Canvas the local camera renders into; kept so the same container is not given a new
         * canvas each time.
         */
        private BRTCAdaptCanvas preview;

        @Override
        public void publish() {
            // Repeated calls do nothing; the first one creates the engine if needed and switches
            // it to anchor.
            if (!publishing) {
                publishing = true;
                rtc().switchRole(BRTCDef.BRTCRoleType.BRTCRoleAnchor);
            }
        }

        @Override
        public void stopPublishing() {
            if (publishing) {
                // publishing stays true until the last step, so detachAudio and detachVideo each
                // send the off state to the room before the role drops to audience; the screen
                // share ends without reopening the camera.
                stopScreenCapture(false);
                detachAVideo();
                // Uses the field directly, since publishing is set only by publish(), which
                // created the engine.
                rtc.switchRole(BRTCDef.BRTCRoleType.BRTCRoleAudience);
                publishing = false;
            }
        }

        @Override
        public boolean isPublishing() {
            return publishing;
        }

        @Override
        public void attachAudio() {
            // The flag is set at once; micOn turns true only when the engine reports the
            // microphone ready.
            audioAttached = true;
            rtc().startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
        }

        @Override
        public void detachAudio() {
            audioAttached = false;
            // No engine is created just to stop audio; the off state is still emitted and sent to
            // the room.
            if (rtc != null) {
                rtc.stopLocalAudio();
            }
            micOn.onNext(false);
            publishedState();
        }

        @Override
        public boolean isAudioAttached() {
            return audioAttached;
        }

        @Override
        public void attachVideo() {
            videoAttached = true;
            // Renders into whatever canvas setPreview or startLocalPreview last set.
            rtc().startLocalPreview(true, preview);
        }

        @Override
        public void detachVideo() {
            videoAttached = false;
            if (rtc != null) {
                rtc.stopLocalPreview();
            }
            cameraOn.onNext(false);
            publishedState();
        }

        /**
         * A camera or microphone turned off while publishing reaches the room (its stage), as
         * OnlineUserVM.updateMediaState tells it of one turned on, so the others' tiles follow.
         */
        private void publishedState() {
            // Sends only while publishing; off stage there is nothing for the room to update.
            if (publishing) {
                sdkContext.getRoomServer().requestMediaPublish(audioAttached, videoAttached);
            }
        }

        @Override
        public boolean isVideoAttached() {
            return videoAttached;
        }

        @Override
        public void attachAVideo() {
            // Audio first, then video; each sets its own flag.
            attachAudio();
            attachVideo();
        }

        @Override
        public void detachAVideo() {
            detachAudio();
            detachVideo();
        }

        @Override
        public void setPreview(LPCameraView view) {
            // With the camera on, rendering moves to the new view at once; with it off, only the
            // canvas is prepared for the next attachVideo.
            if (videoAttached) {
                startLocalPreview(view);
            } else {
                preview = canvasIn(view, preview);
            }
        }

        @Override
        public void startLocalPreview(FrameLayout view) {
            // Starts the engine's preview now, creating the engine if needed, without changing
            // videoAttached.
            preview = canvasIn(view, preview);
            rtc().startLocalPreview(true, preview);
        }

        @Override
        public boolean startScreenCapture(View floatingView) {
            // The camera's current state decides whether it comes back after sharing.
            return startScreenCapture(floatingView, videoAttached);
        }

        @Override
        public boolean startScreenCapture(View floatingView, boolean videoOn) {
            // A second start while sharing returns false and changes nothing.
            if (screenSharing) {
                return false;
            }
            // publish() runs first, so the user is an anchor and rtc is non-null for the engine
            // call below.
            publish();
            screenSharing = true;
            // The shared screen counts as the user's video, so videoAttached is true while
            // sharing.
            videoAttached = true;
            videoAfterScreen = videoOn;
            BRTCScreenShareConfig shareConfig = new BRTCScreenShareConfig();
            shareConfig.floatingView = floatingView;
            // Shares on the big stream with no local canvas and a default send config; the
            // floating view goes in the share config.
            rtc.startScreenCapture(BIG, null, new BRTCSendVideoConfig(), shareConfig);
            return true;
        }

        @Override
        public void stopScreenCapture(boolean reopenCamera) {
            // With no engine or no share there is nothing to stop. The flag is cleared before the
            // engine call, so the engine's stop callback does not detach video a second time.
            if (rtc == null || !screenSharing) {
                return;
            }
            screenSharing = false;
            rtc.stopScreenCapture();
            // The camera comes back only when asked and when it was on before sharing. Example: a
            // share started with the camera off ends with video off even for
            // stopScreenCapture(true).
            if (reopenCamera && videoAfterScreen) {
                attachVideo();
            } else {
                detachVideo();
            }
        }

        @Override
        public boolean isScreenSharing() {
            return screenSharing;
        }

        @Override
        public float getBeautyLevel() {
            return beautyLevel;
        }

        @Override
        public void setBeautyLevel(float level) {
            // The getter reports this stored value, not the engine's.
            beautyLevel = level;
            rtc().setBeautyLevel(level);
        }

        @Override
        public void switchCamera() {
            // Flips first, then passes the negation: the first call sets backCamera true and
            // passes false to the engine.
            backCamera = !backCamera;
            rtc().switchCamera(!backCamera);
        }

        @Override
        public float getWhitenessLevel() {
            return whitenessLevel;
        }

        @Override
        public void setWhitenessLevel(float level) {
            whitenessLevel = level;
            // Stored for the getter, then applied; creates the engine if needed.
            rtc().setWhitenessLevel(level);
        }

        @Override
        public Flowable<Boolean> getObservableOfCameraOn() {
            // LATEST keeps only the newest state for a slow consumer.
            return cameraOn.toFlowable(BackpressureStrategy.LATEST);
        }

        @Override
        public Flowable<Boolean> getObservableOfMicOn() {
            return micOn.toFlowable(BackpressureStrategy.LATEST);
        }

        @Override
        public Flowable<LPConstants.LPScreenShareState> getObservableOfScreenShareState() {
            // BUFFER keeps every screen-share state, in order.
            return screenShareState.toFlowable(BackpressureStrategy.BUFFER);
        }

        @Override
        public Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate() {
            return upLinkStats.toFlowable(BackpressureStrategy.LATEST);
        }

        @Override
        public Flowable<Boolean> getObservableDebugStateUI() {
            return debugStateUI.toFlowable(BackpressureStrategy.LATEST);
        }
    }

    /**
     * Remote playback: a canvas per shown user and a media model per user reported by the engine.
     */
    class Player implements LPPlayer {
        /**
         * Copy-on-write, so listeners can be added or removed while a callback loop iterates over
         * them.
         */
        final Set<LPPlayerListener> listeners = new CopyOnWriteArraySet<>();
        /**
         * Remote users' media state by user id. Availability callbacks fill it, a leave drops one
         * user and release drops all of them; it is handed out by reference.
         */
        final ConcurrentHashMap<String, LPMediaModel> chmUserMediaModel = new ConcurrentHashMap<>();
        /**
         * A canvas per user whose video was requested; an entry here is what isVideoPlaying
         * checks.
         */
        final Map<String, BRTCAdaptCanvas> videos = new ConcurrentHashMap<>();
        final PublishSubject<BJYRtcEventObserver.RemoteStreamStats> downLinkStats = PublishSubject.create();

        LPMediaModel media(String userId) {
            // computeIfAbsent creates the empty model once, even with concurrent callers.
            return chmUserMediaModel.computeIfAbsent(userId, id -> new LPMediaModel());
        }

        @Override
        public void playVideo(String mediaId, LPVideoView view) {
            // Playing video also unmutes the user's audio.
            playAudio(mediaId);
            // The existing canvas is kept when it is already in this view; otherwise it moves as
            // canvasIn describes, and the map then holds the new one.
            BRTCAdaptCanvas canvas = canvasIn(view, videos.get(mediaId));
            videos.put(mediaId, canvas);
            rtc().startRemoteView(mediaId, BIG, canvas);
        }

        @Override
        public void playAudio(String mediaId) {
            rtc().muteRemoteAudio(mediaId, false);
        }

        @Override
        public void playAVClose(String mediaId) {
            // Removed first, so isVideoPlaying turns false; listeners are told even when nothing
            // was playing.
            BRTCAdaptCanvas canvas = videos.remove(mediaId);
            if (rtc != null) {
                rtc.stopRemoteView(mediaId, BIG);
                rtc.muteRemoteAudio(mediaId, true);
            }
            if (canvas != null) {
                UtilsKt.removeViewFromParent(canvas.getView());
            }
            for (LPPlayerListener listener : listeners) {
                listener.onPlayClose(mediaId);
            }
        }

        @Override
        public boolean isVideoPlaying(String mediaId) {
            // True from the playVideo call on, before any frame arrives.
            return videos.containsKey(mediaId);
        }

        @Override
        public void muteRemoteVideo(String mediaId, boolean mute) {
            rtc().muteRemoteVideoStream(mediaId, BIG, mute);
        }

        @Override
        public void muteRemoteAudio(String mediaId, boolean mute) {
            rtc().muteRemoteAudio(mediaId, mute);
        }

        @Override
        public void setRemoteVideoStreamType(String mediaId, BJYRtcCommon.DualStreamType streamType) {
            // VIDEO_STREAM_HIGH maps to the big stream and any other value to the small one.
            rtc().setRemoteVideoStreamType(mediaId, streamType == BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH ? BIG
                    : BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall.ordinal());
        }

        @Override
        public void addPlayerListener(LPPlayerListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removePlayerListener(LPPlayerListener listener) {
            listeners.remove(listener);
        }

        @Override
        public ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel() {
            return chmUserMediaModel;
        }

        @Override
        public Flowable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate() {
            return downLinkStats.toFlowable(BackpressureStrategy.LATEST);
        }

        @Override
        public void release() {
            // Runs while rtc is still set, so the detach calls and the role switch reach the
            // engine.
            recorder.stopPublishing();
            if (rtc != null) {
                rtc.leaveRoom();
                // Cleared so a later call rebuilds and rejoins through rtc().
                rtc = null;
            }
            // Clears the canvas map and media models; registered listeners stay.
            videos.clear();
            chmUserMediaModel.clear();
        }
    }
}
