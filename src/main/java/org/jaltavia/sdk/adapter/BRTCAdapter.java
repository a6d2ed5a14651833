/*
 * Base for an engine adapter: the constructor keeps the application context and the room config,
 * initialises NetworkUtils and starts a private worker thread whose Handler backs postTask,
 * postDelayedTask and runTaskUntilFinished. Subclasses put the BRTC API calls on that thread and
 * report events through listenerProxy, whose external listener setListener replaces. leaveRoom
 * quits the thread, and nothing here starts it again, so no later work can run on it.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.vloudcore.BRTCListenerProxy;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.NetworkUtils;
import org.jaltavia.webrtc.sdk.BRTCCoreService;

/**
 * One engine's side of the BRTC API, for one room (roomConfig): create it, init(), joinRoom(), and
 * leaveRoom() when done. The base owns the listener, delivered to on the main thread through
 * listenerProxy, and a worker thread on which the engine handles its events (postTask). Stream
 * types are {@link BRTCDef.BRTCVideoStreamType#getValue()} values.
 */
public abstract class BRTCAdapter {
    /**
     * Log tag for the base's own lines, such as the one init writes.
     */
    private static final String TAG = "BRTCAdapter";

    /**
     * Stored as the application context, so keeping it for the adapter's whole life does not keep
     * a caller's Activity alive.
     */
    protected final Context context;
    /**
     * Kept by reference, not copied: changes the caller makes to the config later are seen by
     * every later read, init's log included.
     */
    protected final BRTCRoomConfig roomConfig;
    /**
     * Made with the adapter, so setListener and subclasses can use it before any listener is set.
     */
    protected final BRTCListenerProxy listenerProxy = new BRTCListenerProxy();
    /** Collects how the renderers do, for a device report; none is set up in this build. */
    protected DeviceMetrics deviceMetrics;
    /** Where the native core's own log lines go once native logging is turned on. */
    protected final BRTCCoreService.LogCallback brtcCoreLogCallback = (level, message) -> LogUtil.i("BRTC-native", message);

    /**
     * A Thread can be started only once, so once leaveRoom has quit this thread the adapter has no
     * worker left.
     */
    private final HandlerThread workThread = new HandlerThread("BRTCAdapterThread");
    /**
     * Assigned only after the thread starts, because HandlerThread.getLooper returns null for a
     * thread not yet started.
     */
    private final Handler workHandler;

    public interface DeviceMetrics {
        /**
         * Returns a VideoSink, the same type BRTCVideoRenderer.setRenderStatsListener takes.
         */
        VideoSink getRenderStatsListener();
    }

    public BRTCAdapter(Context context, BRTCRoomConfig roomConfig) {
        this.context = context.getApplicationContext();
        this.roomConfig = roomConfig;
        // Uses the application context, not the caller's, so NetworkUtils also holds nothing tied
        // to an Activity.
        NetworkUtils.init(this.context);
        // Must come before getLooper on the next line, which waits for the started thread to
        // prepare its looper.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /** The app's listener; null stops the events (they are dropped). */
    public void setListener(BRTCListener listener) {
        listenerProxy.setExternalListener(listener);
    }

    /**
     * The base only logs the room and user ids and always returns true.
     */
    public boolean init() {
        LogUtil.i(TAG, "init for room " + roomConfig.roomId + ", user " + roomConfig.userId);
        return true;
    }

    /** Ends the worker thread: tasks already queued still run, later ones are dropped. */
    public void leaveRoom() {
        // Delayed tasks whose time has not yet come are dropped as well, and posts made after this
        // fail.
        workThread.quitSafely();
    }

    /** Hook for every error the engine meets; engines report the fatal ones to the listener. */
    public void reportError(int code, String description, boolean isFatalError) {
    }

    /** Hook for every stopRemoteView; engines stop the stream and its renderer. */
    public void stopRemoteView(String userId, int streamType) {
    }

    public void postTask(Runnable task) {
        // The boolean from post is ignored, so once the thread has quit a task is dropped without
        // any sign.
        workHandler.post(task);
    }

    public void postDelayedTask(Runnable task, int delayMs) {
        // The task runs on the worker no earlier than delayMs milliseconds from now, and never if
        // leaveRoom quits the thread first.
        workHandler.postDelayed(task, delayMs);
    }

    /** Runs the task on the worker thread and returns when it has run (at once if the thread has ended). */
    public void runTaskUntilFinished(Runnable task) {
        // Called on the worker itself, the task must run inline: waiting on the latch there would
        // block the only thread that could count it down.
        if (Looper.myLooper() == workThread.getLooper()) {
            task.run();
            return;
        }
        // Count 1: the single countDown after the task releases the waiting caller.
        CountDownLatch done = new CountDownLatch(1);
        // post returns false once the looper is quitting; the task then never runs and the method
        // returns at once rather than waiting forever.
        if (!workHandler.post(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        })) {
            return;
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller's own code can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    // What the engine does: every call of the BRTC API. stop(id) stops and closes a media source.
    public abstract void addLocalPreview(BRTCVideoView view);
    public abstract void addLocalPreview2(BRTCVideoView view);
    /**
     * The stream type is an int value here, while enableCustomVideoCapture and sendCustomVideoData
     * take the BRTCVideoStreamType enum itself.
     */
    public abstract void addRemoteView(String userId, int streamType, BRTCVideoView view);
    public abstract void enableAudioVolumeEvaluation(int intervalMs);
    public abstract void enableAutoRequestAudioFocus(boolean enabled);
    public abstract int enableCameraAutoFocus(boolean enabled);
    public abstract boolean enableCameraTorch(boolean enabled);
    public abstract void enableCustomAudioCapture(boolean enabled);
    public abstract void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enabled);
    public abstract int enableEncSmallVideoStream(boolean enabled, BRTCSendVideoConfig smallSendVideoConfig);
    public abstract void enableGrayScaleFilter(boolean enabled);
    public abstract void enableVideoCapture(boolean enabled);
    public abstract void enableVoiceEarMonitor(boolean enabled);
    public abstract void extraParamsChanged(List<BRTCExtraParamsParser.ChangedFieldInfo> changedFields);
    public abstract int getAudioCaptureVolume();
    public abstract int getAudioPlayoutVolume();
    public abstract String[] getCameraNames();
    public abstract List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String cameraId);
    /**
     * Returns a boxed Float; unboxing a null result into a float throws NullPointerException.
     */
    public abstract Float getCameraZoomMaxRatio();
    public abstract BRTCDef.BRTCAudioRoute getCurrentAudioRoute();
    public abstract long getCurrentPlayPosInMs(int id);
    public abstract long getDurationInMs(int id);
    /**
     * Unlike getCurrentPlayPosInMs, these return a boxed Long, so unboxing a null result throws
     * NullPointerException; the duration is looked up by path, not by id.
     */
    public abstract Long getMusicCurrentPosInMS(int id);
    public abstract Long getMusicDurationInMS(String path);
    public abstract boolean isAutoFocusEnabled();
    public abstract boolean isCameraTorchSupported();
    public abstract boolean isCameraZoomSupported();
    public abstract boolean isFrontCamera();
    public abstract void joinRoom();
    public abstract void muteAllRemoteAudio(boolean mute);
    public abstract void muteAllRemoteVideoStreams(boolean mute);
    public abstract int muteAudio(int id, boolean mute);
    public abstract void muteLocalAudio(boolean mute);
    public abstract void muteLocalVideo(boolean mute);
    /**
     * Two overloads: one names the camera by id, the other takes only the mute flag.
     */
    public abstract void muteLocalVideo2(String cameraId, boolean mute);
    public abstract void muteLocalVideo2(boolean mute);
    public abstract void muteRemoteAudio(String userId, boolean mute);
    public abstract void muteRemoteVideoStream(String userId, int streamType, boolean mute);
    public abstract int open(BRTCMediaSource source);
    public abstract int pause(int id);
    public abstract void pausePlayMusic(int id);
    public abstract void pauseScreenCapture();
    public abstract int play(int id);
    /**
     * The parameter name is used as it stands.
     */
    public abstract void pullUsers(int roll_time);
    public abstract void removeLocalPreview(BRTCVideoView view);
    public abstract void removeLocalPreview2(BRTCVideoView view);
    public abstract void removeRemoteView(String userId, int streamType, BRTCVideoView view);
    public abstract int resume(int id);
    public abstract void resumePlayMusic(int id);
    public abstract void resumeScreenCapture();
    public abstract int seek(int id, long progressInMs);
    public abstract void seekMusicToPosInMS(int id, int pts);
    public abstract void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame);
    public abstract boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered);
    public abstract void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame frame);
    public abstract boolean sendSEIMsg(byte[] data, int repeatCount);
    public abstract void setAllMusicVolume(int volume);
    /**
     * Media-source calls such as this one take the id and return an int result, while the music
     * calls below mostly return void.
     */
    public abstract int setAllVolume(int id, int volume);
    public abstract void setAudioCaptureVolume(int volume);
    public abstract void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener brtcAudioFrameListener);
    public abstract void setAudioPlayoutVolume(int volume);
    public abstract int setAudioRoute(BRTCDef.BRTCAudioRoute audioRoute);
    public abstract void setBeautyLevel(float level);
    public abstract int setCameraFocusPosition(int x, int y);
    public abstract int setCameraZoomRatio(float zoomRatio);
    public abstract void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo);
    public abstract void setForceOrientation(int orientation);
    public abstract void setGSensorMode(BRTCDef.BRTCGSensorMode mode);
    public abstract void setLocalRenderParams(BRTCDef.BRTCRenderParams params);
    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener brtcVideoFrameListener);
    /**
     * Takes the adapter-internal enum, whose FRONT_HORIZONTAL_REAR_NONE mode mirrors only the
     * front camera.
     */
    public abstract void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode);
    public abstract void setLogPath(String path);
    public abstract void setMediaPlayerListener(BRTCMediaPlayerListener listener);
    public abstract int setMediaPlayerView(int id, BRTCVideoView videoView);
    public abstract void setMusicObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver observer);
    public abstract void setMusicPitch(int id, float pitch);
    public abstract void setMusicPlayoutVolume(int id, int volume);
    public abstract void setMusicPublishVolume(int id, int volume);
    public abstract void setMusicSpeedRate(int id, float speedRate);
    public abstract void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param);
    public abstract int setPitch(int id, float pitch);
    public abstract int setPlaybackSpeed(int id, float speed);
    public abstract int setPlayoutVolume(int id, int volume);
    public abstract int setPreferredAudioInput(AudioDeviceInfo device);
    public abstract int setPublishVolume(int id, int volume);
    public abstract void setRemoteAudioVolume(String userId, int volume);
    public abstract void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCRenderParams params);
    /**
     * Also takes the stream type as its int value, like addRemoteView.
     */
    public abstract int setRemoteVideoStreamType(String userId, int streamType);
    public abstract int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType);
    public abstract void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mode);
    public abstract void setVideoEncoderMirror(boolean mirror);
    public abstract void setVideoEncoderParam(BRTCSendVideoConfig videoConfig);
    public abstract void setVideoEncoderParam2(BRTCSendVideoConfig videoSecondaryConfig);
    public abstract void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation);
    public abstract void setVideoFallbackEnable(boolean enable);
    public abstract void setVideoMuteImage(Bitmap image, int interval);
    public abstract void setVideoSvcEnable(boolean enable, BRTCDef.BRTCVideoStreamType streamType);
    public abstract void setVoiceEarMonitorVolume(int volume);
    /**
     * The stream type is an int here, while x, y and width are floats and no height is given.
     */
    public abstract void setWatermark(Bitmap image, int streamType, float x, float y, float width);
    public abstract void setWhitenessLevel(float level);
    public abstract void snapShotVideo(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCListener.BRTCSnapShotListener callBack);
    public abstract void startLocalAudio(BRTCDef.BRTCAudioQuality quality);
    /**
     * Three overloads: camera id with a BRTCVideoView, a bare SurfaceView, or a front/rear choice
     * with a BRTCVideoView.
     */
    public abstract void startLocalPreview(String cameraId, BRTCVideoView videoView);
    public abstract void startLocalPreview(SurfaceView surface);
    public abstract void startLocalPreview(boolean isFrontCamera, BRTCVideoView videoView);
    public abstract void startLocalPreview2(String cameraId, BRTCVideoView view);
    public abstract boolean startPlayMusic(BRTCAudioEffectManager.BRTCAudioMusicParam param);
    /**
     * Same call for a BRTCVideoView or a plain SurfaceView; both take the stream type as an int
     * value.
     */
    public abstract void startRemoteView(String userId, int streamType, BRTCVideoView videoView);
    public abstract void startRemoteView(String userId, int streamType, SurfaceView videoView);
    public abstract void startScreenCapture(int streamType, BRTCVideoView renderView, BRTCSendVideoConfig screenVideoConfig, BRTCScreenShareConfig screenShareParams);
    /**
     * Returns an int result, like open, pause, play, resume and seek, which take the same id.
     */
    public abstract int stop(int id);
    public abstract void stopLocalAudio();
    public abstract void stopLocalPreview();
    public abstract void stopLocalPreview2();
    public abstract void stopPlayMusic(int id);
    public abstract void stopScreenCapture();
    public abstract int switchCamera(boolean isFront);
    public abstract void switchMultipleCamera(String cameraId);
    public abstract void switchRole(BRTCDef.BRTCRoleType role);
    /**
     * Takes the user id as uid, the same role that userId has in addRemoteView and
     * removeRemoteView.
     */
    public abstract void updateRemoteView(String uid, int streamType, BRTCVideoView videoView);
}
