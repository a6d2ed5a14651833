package org.jaltavia.webrtc.sdk;

import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerWrapper;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;

/**
 * Stand-in for the native RTC core (a WebRTC engine with its room connection, which can't run
 * here). It keeps the room's state: this client's role; which local streams are published and
 * muted, at which encoder settings; the remote users, what they publish and which of their streams
 * are subscribed and muted; volumes, audio route and music tracks. It fires the events the engine
 * would: entering and leaving, remote users and their
 * streams, the first local and remote frames (one blank frame of the stream's size to the sink),
 * the first sent audio and video, screen capture, messages, and a statistics report every 2
 * seconds (on the main looper) built from that state. It captures, encodes, decodes, sends and
 * plays nothing. The room's other participants are announced by the remoteUser* methods, as the
 * room server would.
 */
public class BRTCCoreService {
    private static final int STATISTICS_INTERVAL_MS = 2000;

    /** The core's own log lines. */
    public interface LogCallback {
        void onLog(int level, String message);
    }

    /** Video processing of the local camera: beauty, whiteness and grey scale (values 0..1); none here. */
    public static class BeautyManager {
        public void setEnabled(boolean enabled) {
        }

        public void enableGrayscaleFilter(boolean enabled) {
        }

        public void setBeautyLevel(float level) {
        }

        public void setWhitenessLevel(float level) {
        }
    }

    private static class RemoteUser {
        final Map<BRTCCoreVideoStreamType, int[]> videoSizes = new EnumMap<>(BRTCCoreVideoStreamType.class);
        final Set<BRTCCoreVideoStreamType> mutedVideo = EnumSet.noneOf(BRTCCoreVideoStreamType.class);
        boolean audio;
        boolean audioMuted;
        int seq;
    }

    private static class Subscription {
        final long sink;
        final long since = SystemClock.elapsedRealtime();
        boolean firstFrameSent;

        Subscription(long sink) {
            this.sink = sink;
        }
    }

    private static class Music {
        long position;

        Music(BRTCCoreAudioMusicParam param) {
            position = Math.max(0, param.startTimeInMs);
        }
    }

    private static final List<BRTCCoreCallbackListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<Long, VideoSink> sinks = new ConcurrentHashMap<>();
    private static final AtomicLong nextSinkHandle = new AtomicLong(0x9000);
    private static final BeautyManager beautyManager = new BeautyManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Runnable statisticsTask = BRTCCoreService::reportStatistics;

    private static boolean inRoom;
    private static BRTCCoreRoomParams.BRTCCoreRoleType role = BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR;
    private static long sendBytes;
    private static long recvBytes;

    private static BRTCCoreAudioQuality localAudio;
    private static boolean localAudioMuted;
    private static boolean customAudio;
    private static boolean firstAudioSent;
    private static boolean previewing;
    private static long previewSource;
    private static long previewSink;
    private static BRTCCoreVideoStreamType screenType;
    private static long screenSource;
    private static final BRTCCoreVideoEncParam DEFAULT_ENC_PARAM = new BRTCCoreVideoEncParam.Builder()
            .videoWidth(640).videoHeight(360).videoFps(15).videoBitrate(600).build();
    private static BRTCCoreVideoEncParam encParam = DEFAULT_ENC_PARAM;
    private static BRTCCoreVideoEncParam screenParam;
    private static BRTCCoreVideoEncParam smallParam;
    private static boolean smallStream;
    private static BRTCCoreVideoRotation encoderRotation = BRTCCoreVideoRotation.ROTATION_0;
    private static final Set<BRTCCoreVideoStreamType> customVideo = EnumSet.noneOf(BRTCCoreVideoStreamType.class);
    private static final Set<BRTCCoreVideoStreamType> mutedLocalVideo = EnumSet.noneOf(BRTCCoreVideoStreamType.class);
    private static final Set<BRTCCoreVideoStreamType> firstVideoSent = EnumSet.noneOf(BRTCCoreVideoStreamType.class);

    private static final Map<String, RemoteUser> remoteUsers = new LinkedHashMap<>();
    private static final Map<String, Subscription> subscriptions = new HashMap<>();
    private static boolean allRemoteAudioMuted;
    private static boolean allRemoteVideoMuted;
    private static boolean autoRecvAudio = true;

    private static int captureVolume = 100;
    private static int playoutVolume = 100;
    private static AudioRoutingController.AudioRoute audioRoute = AudioRoutingController.AudioRoute.SPEAKERPHONE;
    private static JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback;
    private static Consumer<AudioRoutingController.AudioRoute> audioRouteCallback;
    private static BRTCCoreAudioFrameCallback audioFrameCallback;
    private static final Map<Integer, Music> musics = new HashMap<>();
    private static final Map<Integer, BRTCCoreMusicPlayObserver> musicObservers = new ConcurrentHashMap<>();
    private static final Set<String> fieldTrials = new LinkedHashSet<>();

    private static void fire(Consumer<BRTCCoreCallbackListener> event) {
        for (BRTCCoreCallbackListener listener : listeners) {
            event.accept(listener);
        }
    }

    // Native handles of the renderers' sinks

    /** A native handle through which the core hands frames to the sink. */
    public static long createNativeVideoSink(VideoSink sink) {
        long handle = nextSinkHandle.getAndIncrement();
        sinks.put(handle, sink);
        return handle;
    }

    public static void releaseNativeVideoSink(long handle) {
        sinks.remove(handle);
    }

    private static void deliver(long sink, VideoFrame frame) {
        VideoSink target = sinks.get(sink);
        if (target != null && frame != null) {
            target.onFrame(frame);
        }
    }

    private static VideoFrame sourceFrame(long source) {
        BRTCVideoCapturerWrapper capturer = BRTCVideoCapturerWrapper.fromNativePointer(source);
        return capturer != null && capturer.isCaptureStarted() ? capturer.currentFrame() : null;
    }

    // Callbacks and settings

    public static void addBRTCCoreCallbackListener(BRTCCoreCallbackListener listener) {
        listeners.add(listener);
    }

    public static void removeBRTCCoreCallbackListener(BRTCCoreCallbackListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void setRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        recordStateCallback = callback;
    }

    public static synchronized void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
    }

    public static synchronized void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
    }

    public static synchronized void setAudioRouteStateCallback(Consumer<AudioRoutingController.AudioRoute> callback) {
        audioRouteCallback = callback;
    }

    public static synchronized void setAudioFrameCallback(BRTCCoreAudioFrameCallback callback) {
        audioFrameCallback = callback;
    }

    public static synchronized void setLogCallback(LogCallback callback) {
    }

    public static synchronized void setLogLevel(int level) {
    }

    public static synchronized void callExperimentalAPI(String json) {
    }

    public static synchronized void addFieldTrials(String trial) {
        fieldTrials.add(trial);
    }

    public static synchronized String getAllFieldTrails() {
        return String.join("", fieldTrials);
    }

    public static synchronized void addVideoDecoderLimitInfo(String codecName, int maxInstanceCount) {
    }

    public static synchronized void setVideoDecoderWHLimit(int width, int height) {
    }

    public static synchronized void setAcousticEchoCanceler(boolean enabled) {
    }

    public static synchronized void setNoiseSuppressor(boolean enabled) {
    }

    public static synchronized void setAutomaticGainControl(boolean enabled) {
    }

    public static synchronized void setToggleAudioSource(boolean enabled) {
    }

    public static synchronized void setMicrophoneVolume(int volume) {
    }

    public static synchronized void enablePreCreateAudioRecord(boolean enabled) {
    }

    public static synchronized void useLegacyAudioTrack(boolean enabled) {
    }

    public static synchronized void enableAutoRequestAudioFocus(boolean enabled) {
    }

    public static synchronized void enableVoiceEarMonitor(boolean enabled) {
    }

    public static synchronized void setVoiceEarMonitorVolume(int volume) {
    }

    public static synchronized void enableAudioVolumeEvaluation(int intervalMs, boolean enabled) {
    }

    public static synchronized void updateAudioMode(int mode) {
    }

    public static synchronized void setSystemVolumeType(int usage) {
    }

    public static synchronized int setPreferredAudioInput(AudioDeviceInfo device) {
        return 0;
    }

    public static BeautyManager getBeautyManager() {
        return beautyManager;
    }

    // Room

    public static synchronized void joinRoom(BRTCCoreRoomParams params) {
        role = params.roleType;
        inRoom = true;
        fire(l -> l.onEnterRoom(0));
        for (Map.Entry<String, RemoteUser> user : remoteUsers.entrySet()) {
            announce(user.getKey(), user.getValue());
        }
        sendFirstFrames();
        mainHandler.postDelayed(statisticsTask, STATISTICS_INTERVAL_MS);
    }

    /**
     * Leaving ends this client's session: the room's users, subscriptions and what was sent are
     * forgotten, and the media settings (custom capture, mutes, encoders) are back to their start.
     */
    public static synchronized void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        mainHandler.removeCallbacks(statisticsTask);
        remoteUsers.clear();
        subscriptions.clear();
        firstVideoSent.clear();
        firstAudioSent = false;
        sendBytes = 0;
        recvBytes = 0;
        customVideo.clear();
        mutedLocalVideo.clear();
        customAudio = false;
        localAudioMuted = false;
        encParam = DEFAULT_ENC_PARAM;
        smallStream = false;
        encoderRotation = BRTCCoreVideoRotation.ROTATION_0;
        allRemoteAudioMuted = false;
        allRemoteVideoMuted = false;
        autoRecvAudio = true;
        fire(l -> l.onExitRoom(0));
    }

    public static synchronized void switchRole(BRTCCoreRoomParams.BRTCCoreRoleType newRole) {
        role = newRole;
        if (inRoom) {
            fire(l -> l.onSwitchRole(0, ""));
            sendFirstFrames();
        }
    }

    private static boolean publishing() {
        return inRoom && role == BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR;
    }

    private static boolean publishes(BRTCCoreVideoStreamType type) {
        boolean source = type == BRTCCoreVideoStreamType.BIG ? (previewing && previewSource != 0) || screenType == type
                : screenType == type;
        return publishing() && !mutedLocalVideo.contains(type) && (source || customVideo.contains(type));
    }

    /** The first audio and video sent of each published stream are told once. */
    private static void sendFirstFrames() {
        for (BRTCCoreVideoStreamType type : new BRTCCoreVideoStreamType[]{BRTCCoreVideoStreamType.BIG, BRTCCoreVideoStreamType.SUB}) {
            if (publishes(type) && firstVideoSent.add(type)) {
                fire(l -> l.onSendFirstLocalVideoFrame(type));
            }
        }
        if (publishing() && localAudio != null && !localAudioMuted && !firstAudioSent) {
            firstAudioSent = true;
            fire(BRTCCoreCallbackListener::onSendFirstLocalAudioFrame);
        }
    }

    // Local audio

    public static synchronized void startLocalAudio(BRTCCoreAudioQuality quality) {
        boolean starting = localAudio == null;
        localAudio = quality;
        if (starting && recordStateCallback != null) {
            recordStateCallback.onAudioRecordDeviceCreated();
            recordStateCallback.onWebRtcAudioRecordStart();
        }
        sendFirstFrames();
    }

    public static synchronized void stopLocalAudio() {
        if (localAudio != null && recordStateCallback != null) {
            recordStateCallback.onWebRtcAudioRecordStop();
        }
        localAudio = null;
    }

    public static synchronized void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        sendFirstFrames();
    }

    public static synchronized void enableFakeAudioSourcePlay(boolean enabled) {
    }

    public static synchronized void setAudioCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public static synchronized int getAudioCaptureVolume() {
        return captureVolume;
    }

    public static synchronized void setAudioPlayoutVolume(int volume) {
        playoutVolume = volume;
    }

    public static synchronized int getAudioPlayoutVolume() {
        return playoutVolume;
    }

    public static synchronized void setAudioRoute(AudioRoutingController.AudioRoute route) {
        audioRoute = route;
        if (audioRouteCallback != null) {
            audioRouteCallback.accept(route);
        }
    }

    public static synchronized AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        return audioRoute;
    }

    public static synchronized void enableCustomAudioCapture(boolean enabled) {
        customAudio = enabled;
    }

    /** While custom capture is on, the frame is this client's captured audio. */
    public static synchronized void sendCustomAudioData(BRTCCoreAudioFrame frame) {
        if (!customAudio) {
            return;
        }
        if (audioFrameCallback != null) {
            audioFrameCallback.onCapturedRawAudioFrame(frame);
            audioFrameCallback.onLocalProcessedAudioFrame(frame);
        }
        if (publishing() && localAudio != null && !localAudioMuted) {
            sendBytes += frame.length;
        }
    }

    // Local video

    public static synchronized void startLocalPreview(long sourcePointer, long sinkPointer) {
        previewing = true;
        previewSource = sourcePointer;
        previewSink = sinkPointer;
        deliver(sinkPointer, sourceFrame(sourcePointer));
        sendFirstFrames();
    }

    public static synchronized void stopLocalPreview() {
        previewing = false;
        previewSource = 0;
        previewSink = 0;
    }

    public static synchronized void muteLocalVideo(BRTCCoreVideoStreamType type, boolean mute) {
        if (mute) {
            mutedLocalVideo.add(type);
        } else {
            mutedLocalVideo.remove(type);
        }
        sendFirstFrames();
    }

    public static synchronized void setVideoEncoderParam(BRTCCoreVideoEncParam param) {
        encParam = param;
    }

    public static synchronized void enableSmallVideoStream(boolean enabled, BRTCCoreVideoEncParam param) {
        smallStream = enabled;
        smallParam = param;
    }

    public static synchronized void setVideoEncoderMirror(boolean mirror) {
    }

    /** The camera's picture is sent turned so (90 and 270 send it upright: width and height swap). */
    public static synchronized void setVideoEncoderRotation(BRTCCoreVideoRotation rotation) {
        encoderRotation = rotation;
    }

    public static synchronized void setVideoFallbackEnable(boolean enabled) {
    }

    public static synchronized void setVideoSvcEnable(boolean enabled, BRTCCoreVideoStreamType type) {
    }

    public static synchronized void setNetworkQosParam(BRTCCoreNetworkQosParam param) {
    }

    public static synchronized void setVideoMuteImage(byte[] image, int width, int height, int interval) {
    }

    public static synchronized void setWaterMark(BRTCCoreVideoStreamType type, byte[] image, BRTCCoreWaterMarkSrcType srcType,
                                                 int width, int height, float x, float y, float viewWidth, boolean enabled) {
    }

    public static synchronized void enableCustomVideoCapture(BRTCCoreVideoStreamType type, boolean enabled) {
        if (enabled) {
            customVideo.add(type);
        } else {
            customVideo.remove(type);
        }
    }

    /** The app's own frame for the stream: shown in the local preview (for BIG) and sent. */
    public static synchronized void sendCustomVideoData(BRTCCoreVideoStreamType type, VideoFrame frame) {
        if (!customVideo.contains(type) || frame == null) {
            return;
        }
        if (type == BRTCCoreVideoStreamType.BIG && previewing) {
            deliver(previewSink, frame);
        }
        if (publishes(type) && frame.getData() != null) {
            sendBytes += frame.getData().length;
        }
        sendFirstFrames();
    }

    /** The stream type's second source: a screen capturer, or a second camera, on SUB or BIG. */
    public static synchronized void startScreenCapture(BRTCCoreVideoStreamType type, BRTCCoreVideoEncParam param,
                                                       long sourcePointer, long sinkPointer) {
        screenType = type;
        screenParam = param;
        screenSource = sourcePointer;
        deliver(sinkPointer, sourceFrame(sourcePointer));
        if (isScreen(sourcePointer)) {
            fire(BRTCCoreCallbackListener::onScreenCaptureStarted);
        }
        sendFirstFrames();
    }

    private static boolean isScreen(long sourcePointer) {
        return BRTCVideoCapturerWrapper.fromNativePointer(sourcePointer) instanceof BRTCScreenCaptureWrapper;
    }

    public static synchronized void stopScreenCapture() {
        if (screenType == null) {
            return;
        }
        boolean screen = isScreen(screenSource);
        firstVideoSent.remove(screenType);
        screenType = null;
        screenSource = 0;
        if (screen) {
            fire(l -> l.onScreenCaptureStoped(0));
        }
    }

    public static synchronized void pauseScreenCapture() {
        if (screenType != null) {
            fire(l -> l.onScreenCapturePaused(0));
        }
    }

    public static synchronized void resumeScreenCapture() {
        if (screenType != null) {
            fire(l -> l.onScreenCaptureResumed(0));
        }
    }

    // Remote streams

    private static String key(String userId, BRTCCoreVideoStreamType type) {
        return userId + "/" + type;
    }

    private static int[] remoteSize(String userId, BRTCCoreVideoStreamType type) {
        RemoteUser user = remoteUsers.get(userId);
        // Without a small stream the big one is sent in its place
        return user == null ? null : user.videoSizes.get(type == BRTCCoreVideoStreamType.SMALL ? BRTCCoreVideoStreamType.BIG : type);
    }

    /** A subscribed stream that is published shows its first frame and tells it decoded. */
    private static void firstRemoteFrame(String userId, BRTCCoreVideoStreamType type) {
        Subscription subscription = subscriptions.get(key(userId, type));
        int[] size = remoteSize(userId, type);
        if (!inRoom || subscription == null || size == null || subscription.firstFrameSent) {
            return;
        }
        subscription.firstFrameSent = true;
        deliver(subscription.sink, new VideoFrame(size[0], size[1], 0, System.nanoTime(), null));
        int elapsed = (int) (SystemClock.elapsedRealtime() - subscription.since);
        fire(l -> l.onFirstVideoFrameDecoded(userId, size[0], size[1], elapsed));
    }

    public static synchronized void startRemoteView(String userId, BRTCCoreVideoStreamType type, long sinkPointer) {
        subscriptions.put(key(userId, type), new Subscription(sinkPointer));
        firstRemoteFrame(userId, type);
    }

    public static synchronized void stopRemoteView(String userId, BRTCCoreVideoStreamType type) {
        subscriptions.remove(key(userId, type));
    }

    public static synchronized void stopAllRemoteView() {
        subscriptions.clear();
    }

    public static synchronized void setRemoteVideoStreamType(String userId, BRTCCoreVideoStreamType type) {
    }

    public static synchronized void setDefaultStreamRecvMode(boolean autoAudio, boolean autoVideo) {
        autoRecvAudio = autoAudio;
    }

    public static synchronized void muteRemoteAudio(String userId, boolean mute) {
        RemoteUser user = remoteUsers.get(userId);
        if (user != null) {
            user.audioMuted = mute;
        }
    }

    public static synchronized void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public static synchronized void muteRemoteVideo(String userId, BRTCCoreVideoStreamType type, boolean mute) {
        RemoteUser user = remoteUsers.get(userId);
        if (user != null) {
            if (mute) {
                user.mutedVideo.add(type);
            } else {
                user.mutedVideo.remove(type);
            }
        }
    }

    public static synchronized void muteAllRemoteVideo(boolean mute) {
        allRemoteVideoMuted = mute;
    }

    public static synchronized void setRemoteAudioVolume(String userId, int volume) {
    }

    // Messages

    /** Sent to the room; false outside one. */
    public static synchronized boolean sendCustomCmdMsg(int cmdId, byte[] data, int length, boolean reliable, boolean ordered) {
        if (inRoom) {
            sendBytes += length;
        }
        return inRoom;
    }

    /** Sent with the video; false without a published big stream or over 1000 bytes. */
    public static synchronized boolean sendSEIMsg(byte[] data, int length, int repeatCount) {
        boolean sent = publishes(BRTCCoreVideoStreamType.BIG) && length <= 1000;
        if (sent) {
            sendBytes += (long) length * Math.max(1, repeatCount);
        }
        return sent;
    }

    // Music

    public static synchronized void setMusicObserver(int id, BRTCCoreMusicPlayObserver observer) {
        if (observer == null) {
            musicObservers.remove(id);
        } else {
            musicObservers.put(id, observer);
        }
    }

    public static synchronized void startPlayMusic(BRTCCoreAudioMusicParam param) {
        boolean found = param.musicSourcePath != null && new java.io.File(param.musicSourcePath).isFile();
        if (found) {
            musics.put(param.musicId, new Music(param));
        }
        BRTCCoreMusicPlayObserver observer = musicObservers.get(param.musicId);
        if (observer != null) {
            observer.onStart(param.musicId, found ? 0 : -1);
        }
    }

    public static synchronized void stopPlayMusic(int id) {
        musics.remove(id);
    }

    public static synchronized void pausePlayMusic(int id) {
    }

    public static synchronized void resumePlayMusic(int id) {
    }

    public static synchronized void seekMusicToPosInTime(int id, int positionMs) {
        Music music = musics.get(id);
        if (music != null) {
            music.position = positionMs;
        }
    }

    /** -1 for a track that isn't playing. */
    public static synchronized Long getMusicCurrentPosInMS(int id) {
        Music music = musics.get(id);
        return music == null ? -1L : music.position;
    }

    /** Unknown (-1): nothing is decoded here. */
    public static Long getMusicDurationInMS(String path) {
        return -1L;
    }

    public static synchronized void setAllMusicVolume(int volume) {
    }

    public static synchronized void setMusicPitch(int id, float pitch) {
    }

    public static synchronized void setMusicPlayoutVolume(int id, int volume) {
    }

    public static synchronized void setMusicPublishVolume(int id, int volume) {
    }

    public static synchronized void setMusicSpeedRate(int id, float rate) {
    }

    // Statistics

    private static BRTCCoreStatistics.LocalStatistics local(BRTCCoreVideoStreamType type, BRTCCoreVideoEncParam param, boolean video) {
        BRTCCoreStatistics.LocalStatistics stats = new BRTCCoreStatistics.LocalStatistics();
        stats.streamType = type;
        if (video && param != null) {
            boolean turned = type != BRTCCoreVideoStreamType.SUB && encoderRotation.ordinal() % 2 == 1;
            stats.width = turned ? param.videoHeight : param.videoWidth;
            stats.height = turned ? param.videoWidth : param.videoHeight;
            stats.frameRate = param.videoFps;
            stats.videoBitrate = param.videoBitrate;
        }
        return stats;
    }

    private static synchronized void reportStatistics() {
        if (!inRoom) {
            return;
        }
        BRTCCoreStatistics statistics = new BRTCCoreStatistics();
        List<BRTCCoreStatistics.LocalStatistics> locals = new ArrayList<>();
        boolean audio = publishing() && localAudio != null && !localAudioMuted;
        boolean big = publishes(BRTCCoreVideoStreamType.BIG);
        if (big || audio) {
            BRTCCoreStatistics.LocalStatistics stats = local(BRTCCoreVideoStreamType.BIG,
                    screenType == BRTCCoreVideoStreamType.BIG ? screenParam : encParam, big);
            if (audio) {
                stats.audioBitrate = localAudio.bitrate;
                stats.audioSampleRate = 48000;
            }
            locals.add(stats);
        }
        if (big && smallStream) {
            locals.add(local(BRTCCoreVideoStreamType.SMALL, smallParam, true));
        }
        if (publishes(BRTCCoreVideoStreamType.SUB)) {
            locals.add(local(BRTCCoreVideoStreamType.SUB, screenParam, true));
        }
        statistics.localStatistics = locals.toArray(new BRTCCoreStatistics.LocalStatistics[0]);
        List<BRTCCoreStatistics.RemoteStatistics> remotes = new ArrayList<>();
        for (Map.Entry<String, RemoteUser> entry : remoteUsers.entrySet()) {
            RemoteUser user = entry.getValue();
            boolean userAudio = user.audio && !user.audioMuted && !allRemoteAudioMuted && autoRecvAudio;
            for (BRTCCoreVideoStreamType type : BRTCCoreVideoStreamType.values()) {
                int[] size = remoteSize(entry.getKey(), type);
                boolean video = size != null && subscriptions.containsKey(key(entry.getKey(), type))
                        && !user.mutedVideo.contains(type) && !allRemoteVideoMuted;
                if (video || (userAudio && type == BRTCCoreVideoStreamType.BIG)) {
                    BRTCCoreStatistics.RemoteStatistics stats = new BRTCCoreStatistics.RemoteStatistics();
                    stats.userId = entry.getKey();
                    stats.streamType = type;
                    if (video) {
                        stats.width = size[0];
                        stats.height = size[1];
                    }
                    if (userAudio && type == BRTCCoreVideoStreamType.BIG) {
                        stats.audioSampleRate = 48000;
                    }
                    remotes.add(stats);
                }
            }
        }
        statistics.remoteStatistics = remotes.toArray(new BRTCCoreStatistics.RemoteStatistics[0]);
        statistics.sendBytes = sendBytes;
        statistics.recvBytes = recvBytes;
        fire(l -> l.onStatistics(statistics));
        mainHandler.postDelayed(statisticsTask, STATISTICS_INTERVAL_MS);
    }

    // The room's other participants, as the room server announces them

    private static void announce(String userId, RemoteUser user) {
        fire(l -> l.onRemoteUserEnterRoom(userId));
        for (BRTCCoreVideoStreamType type : user.videoSizes.keySet()) {
            announceVideo(userId, type, true);
        }
        if (user.audio) {
            announceAudio(userId, user, true);
        }
    }

    private static void announceVideo(String userId, BRTCCoreVideoStreamType type, boolean available) {
        if (type == BRTCCoreVideoStreamType.SUB) {
            fire(l -> l.onUserSubStreamAvailable(userId, available));
        } else {
            fire(l -> l.onUserVideoAvailable(userId, available));
        }
        if (available) {
            firstRemoteFrame(userId, type);
            if (type == BRTCCoreVideoStreamType.BIG) {
                firstRemoteFrame(userId, BRTCCoreVideoStreamType.SMALL);
            }
        }
    }

    private static void announceAudio(String userId, RemoteUser user, boolean available) {
        fire(l -> l.onUserAudioAvailable(userId, available));
        if (available && autoRecvAudio && !user.audioMuted && !allRemoteAudioMuted) {
            fire(l -> l.onFirstAudioFrame(userId));
        }
    }

    public static synchronized void remoteUserEnter(String userId) {
        if (!remoteUsers.containsKey(userId)) {
            remoteUsers.put(userId, new RemoteUser());
            if (inRoom) {
                fire(l -> l.onRemoteUserEnterRoom(userId));
            }
        }
    }

    /** The user publishes the stream at this size, or stops it with 0x0. */
    public static synchronized void remoteUserVideo(String userId, BRTCCoreVideoStreamType type, int width, int height) {
        remoteUserEnter(userId);
        RemoteUser user = remoteUsers.get(userId);
        boolean available = width > 0 && height > 0;
        if (available) {
            user.videoSizes.put(type, new int[]{width, height});
        } else {
            user.videoSizes.remove(type);
            Subscription subscription = subscriptions.get(key(userId, type));
            if (subscription != null) {
                subscription.firstFrameSent = false;
            }
        }
        if (inRoom) {
            announceVideo(userId, type, available);
        }
    }

    public static synchronized void remoteUserAudio(String userId, boolean available) {
        remoteUserEnter(userId);
        RemoteUser user = remoteUsers.get(userId);
        user.audio = available;
        if (inRoom) {
            announceAudio(userId, user, available);
        }
    }

    public static synchronized void remoteUserLeave(String userId) {
        if (remoteUsers.remove(userId) != null && inRoom) {
            fire(l -> l.onRemoteUserLeaveRoom(userId, 0));
        }
    }

    public static synchronized void remoteUserSendCustomCmdMsg(String userId, int cmdId, String data) {
        RemoteUser user = remoteUsers.get(userId);
        if (inRoom && user != null) {
            int seq = ++user.seq;
            recvBytes += data.getBytes(StandardCharsets.UTF_8).length;
            fire(l -> l.onRecvCustomCmdMsg(userId, cmdId, seq, data));
        }
    }

    public static synchronized void remoteUserSendSEIMsg(String userId, String message) {
        if (inRoom && subscriptions.containsKey(key(userId, BRTCCoreVideoStreamType.BIG))) {
            recvBytes += message.getBytes(StandardCharsets.UTF_8).length;
            fire(l -> l.onRecvSEIMsg(userId, message));
        }
    }
}
