/*
 * Adapts the SDK's public room API onto the native core in BRTCCoreService and
 * BRTCCoreMediaPlayer. It owns the Android-side camera and screen capturers, the renderers kept by
 * BRTCVideoViewManager, the audio event sinks and a periodic statistics thread. Public calls
 * either forward straight to the core, or first build capture sources and render sinks and then
 * hand their native pointers to it. Core events arrive on brtcCoreCallbackListener, are posted
 * with postTask to handle* methods and end at listenerProxy. init installs the orientation
 * detector and audio callbacks, and leaveRoom releases what the session built. Local preview,
 * screen capture and the second camera share state such as screenStreamType,
 * apiCallStartCameraCapture and the local SUB renderer key.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.HardwareVideoEncoderFactory;
import com.baijiayun.Size;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioUtils;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.R;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.utils.NetworkUtils;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerConfig;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreRoomParams;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from createVloudRTC, because the constructor is private. Local renderers are
 * keyed by roomConfig.userId plus a render type: BIG for the camera, and SUB for screen share, the
 * second camera and media player views. Those SUB users therefore share one key unless an extra
 * Bundle tells them apart.
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {
    private static final String TAG = "BRTC-Impl";
    private static final String LOG_REPORT_TAG = "VloudRTC";
    private static final String NATIVE_TAG_STATS_REPORT = "BRTC-stats";
    private static final String AUDIO_EVENT_SINK_TAG = "BRTC-AudioEvent";

    /**
     * Period in milliseconds between two statistics reports emitted by timerStatistics.
     */
    private static final int STATISTICS_DELAY = 2000;

    /**
     * Dedicated looper thread for statistics, created on room entry by startStatisticsReport and
     * torn down by stopStatisticsReport.
     */
    private HandlerThread statisticsThread;
    /**
     * Null whenever no statistics thread runs; core statistics callbacks and timerStatistics both
     * test it and drop their work when it is null.
     */
    private Handler statisticsHandler;
    /**
     * Guards externalStatistics, which updateStatistics fills and timerStatistics drains.
     */
    private final Object statisticsLock = new Object();
    /**
     * Target time of the next report. It is advanced by STATISTICS_DELAY on each tick, so reports
     * stay on a fixed grid instead of drifting by the time each tick takes.
     */
    private long statisticsProcessTimestamp;
    /**
     * Kept as one Runnable instance so that removeCallbacks can cancel a pending tick before a new
     * one is posted.
     */
    private final Runnable statisticsProcess = this::timerStatistics;

    private String fieldTrials;
    /**
     * Last requested small-stream state. setVideoEncoderParam replays it, so a new big-stream
     * config also refreshes the small encoder.
     */
    private boolean enableSmallStream;
    /**
     * While this is not DISABLE, display rotation events drive the encoder rotation; an explicit
     * setVideoEncoderRotation switches it back to DISABLE.
     */
    private BRTCDef.BRTCGSensorMode gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
    /**
     * Set from the auto_set_smallstream_ratio extra param. When true, enableEncSmallVideoStream
     * reshapes the small resolution to match the big stream.
     */
    private boolean autoSetSmallStreamRatio;
    /**
     * Last quality passed to startLocalAudio; reused when muteLocalAudio(false) has to start audio
     * itself.
     */
    private BRTCDef.BRTCAudioQuality audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
    private DisplayOrientationDetector orientationEventListener;
    private BRTCVideoViewManager videoViewManager;
    /**
     * One flag for every stream type. While it is set, startLocalPreviewInternal refuses to open
     * the camera and sendCustomVideoData accepts frames.
     */
    private boolean isCustomVideoCaptureEnabled;
    /**
     * True once the core local preview has been started, either by the camera path or by the first
     * custom frame. stopLocalPreview clears it, so the next custom frame starts the core preview
     * again.
     */
    private boolean isStartPreviewCalledWhenSendCustomVideoData;

    private BRTCVideoCapturerFactory videoCapturerFactory;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCScreenCaptureWrapper screenCaptureWrapper;

    private BRTCInnerVideoFrameListener innerVideoFrameListener;
    private BRTCInnerAudioFrameListener innerAudioFrameListener;
    private BRTCMediaPlayerObserverWrapper mediaPlayerObserverWrapper;

    /**
     * Usage last sent to the core. setSystemVolumeType compares against it, so the core is called
     * only when the usage really changes.
     */
    private int configuredAudioAttribute = AudioAttributes.USAGE_MEDIA;
    /**
     * Volume type the app chose. When it is Auto, startLocalAudio and stopLocalAudio re-run
     * setSystemVolumeType so the usage follows the local audio state.
     */
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType = BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto;


    /**
     * Free text from the comments extra param, sent inside the custom info at joinRoom.
     */
    private String comments = "";
    /**
     * Big-stream encoder and camera capture config; every main-camera start in this class uses its
     * resolution and frame rate.
     */
    private BRTCSendVideoConfig cameraSendVideoConfig = new BRTCSendVideoConfig();
    /**
     * Default small-stream config of 320x180 at 15 fps; replaced by the config given to
     * enableEncSmallVideoStream.
     */
    private BRTCSendVideoConfig smallSendVideoConfig = new BRTCSendVideoConfig(
            new BRTCSendVideoConfig.BRTCVideoResolution(320, 180),
            BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15,
            100,
            BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO
    );
    /**
     * Encoder and capture config for the second camera, which is sent as the SUB stream.
     */
    private BRTCSendVideoConfig cameraSendVideoConfig2 = new BRTCSendVideoConfig();
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    /**
     * True while the app has asked for camera preview. Only stopLocalPreview clears it, not
     * stopLocalPreviewInternal, which lets stopScreenCaptureInternal restart a camera preview that
     * screen capture had replaced.
     */
    private boolean apiCallStartCameraCapture;
    private String cameraEnumType;
    private boolean cameraToTexture = true;
    /**
     * Views of the last local preview, held weakly so this class does not keep them alive; reused
     * when preview restarts after a BIG screen capture.
     */
    private WeakReference<BRTCVideoView> localPreviewVideoView;
    private WeakReference<SurfaceView> localPreviewSurfaceView;
    private boolean apiCallStartScreenCapture;
    /**
     * Whether startLocalAudio has run since the last stopLocalAudio. It drives the Auto volume
     * type and the fake audio source toggle.
     */
    private boolean isStartLocalAudio;
    /**
     * BIG means screen capture replaces the camera stream; SUB means it runs beside it. Set on
     * each screen capture start, and read when either capture starts or stops.
     */
    private BRTCCoreVideoStreamType screenStreamType = BRTCCoreVideoStreamType.BIG;
    /**
     * An empty string means no specific camera is requested, which leaves the choice to
     * isFrontFacing.
     */
    private String preferredCameraId = "";
    private String preferredCameraId2 = "";
    /**
     * Requested facing; updated from onCameraSwitchDone after a switch completes.
     */
    private boolean isFrontFacing = true;
    /**
     * Id of the media source opened by open(). 0 means none is open, and only one is kept open at
     * a time.
     */
    private int currentMediaSourceId = 0;
    /**
     * Created lazily when the debug_debugging_information extra param arrives; every debug-panel
     * log call does nothing until then.
     */
    private SdkDebugPanel sdkDebugPanel;
    private boolean enableVideoBkColored;

    private void addLogToDebugPanel(BRTCDef.BRTCLogLevel level, String format) {
        if (sdkDebugPanel != null) {
            sdkDebugPanel.addLog(level, format);
        }
    }

    /**
     * Camera recovery limits: at most CAMERA_EXCEPTION_RETRY_COUNT restarts, each scheduled
     * CAMERA_EXCEPTION_RETRY_TIME_INTERVAL ms after a camera fault. The counter resets when a
     * first frame arrives.
     */
    private static final int CAMERA_EXCEPTION_RETRY_TIME_INTERVAL = 2000;
    private static final int CAMERA_EXCEPTION_RETRY_COUNT = 10;
    private int cameraExceptionRecoveryRetryCount;

    /**
     * Listener for DisplayOrientationDetector; rotations are ignored unless a G-sensor mode is
     * active.
     */
    private void handleDisplayRotation(BRTCDef.BRTCVideoRotation curRotation) {
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            checkEncRotation(curRotation);
        }
    }

    /**
     * Converts the display rotation to degrees for the current camera facing, then divides by 90
     * to index BRTCCoreVideoRotation. For example, 270 degrees selects the constant at index 3.
     */
    private void checkEncRotation(BRTCDef.BRTCVideoRotation curRotation) {
        int rotation = BRTCUtility.convertBRTCVideoRotationToInt(context, isFrontCamera(), curRotation);
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[rotation / 90]);
    }

    /**
     * Creates the main camera wrapper on first use from the current facing, enumerator and
     * preferred id. On every call it then reattaches the event and frame listeners, so a frame
     * listener set after creation still reaches the wrapper. The enumerator type and texture mode
     * are copied only when an enumerator type was configured. Returns false only when the factory
     * yields no wrapper.
     */
    private boolean createCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            // 创建摄像头采集的Wrapper
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.cameraFacing = isFrontFacing ? BRTCCameraCaptureWrapper.CameraFacing.FRONT : BRTCCameraCaptureWrapper.CameraFacing.BACK;
            if (! TextUtils.isEmpty(cameraEnumType)) {
                config.cameraEnumType = cameraEnumType;
                config.cameraToTexture = cameraToTexture;
            }
            config.preferredCameraId = preferredCameraId;
            cameraCapturerWrapper = (BRTCCameraCaptureWrapper) videoCapturerFactory.createVideoCapturer(
                    BRTCVideoCapturerFactory.VideoCaptureType.CAMERA,
                    config, new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String message) {
                            // Capture factory errors are reported as fatal platform error -2006,
                            // so they reach the app's onError.
                            reportPlatformError(-2006, message);
                        }
                    });
            if (cameraCapturerWrapper == null) {
                LogUtil.e(TAG, "Failed to create CameraCapturerWrapper");
                return false;
            }
        }
        // Reset listener and video frame listener
        cameraCapturerWrapper.setCameraCapturerEventListener(cameraCapturerEventListener);
        cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);

        return cameraCapturerWrapper != null;
    }

    /**
     * Registers the core callback listener before any other setup; releaseRoomResources removes it
     * again. enableVideoBkColored is still false here and is updated later by extraParamsChanged.
     */
    private VloudRTC2(Context context, BRTCRoomConfig config) {
        super(context, config);
        BRTCCoreService.addBRTCCoreCallbackListener(brtcCoreCallbackListener);
        videoCapturerFactory = new BRTCVideoCapturerFactory(context);

        videoViewManager = new BRTCVideoViewManager(this);
        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
    }

    /**
     * Only way to obtain an instance; init must still be called on the result.
     */
    public static VloudRTC2 createVloudRTC(Context context, BRTCRoomConfig config) {
        return new VloudRTC2(context, config);
    }

    /**
     * Called by startLocalPreviewInternal before capture starts. After ensuring the wrapper
     * exists, it pushes the current enumerator type, preferred id and facing into it, and any
     * reported change resets the capture. Evaluation stops at the first change, so if both the
     * enumerator and the facing changed, only the enumerator is applied on this call.
     */
    private boolean prepareCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            if (!createCameraCaptureWrapper()) {
                return false;
            }
        }
        // Each setter reports whether the parameter changed; later setters are skipped once one did
        boolean cameraParamChanged = false;
        if (cameraEnumType != null && !cameraEnumType.isEmpty()) {
            cameraParamChanged = cameraCapturerWrapper.setCameraEnumerator(cameraEnumType, cameraToTexture);
        }
        if (!cameraParamChanged) {
            cameraParamChanged = cameraCapturerWrapper.setPreferredCameraId(preferredCameraId);
        }
        if (!cameraParamChanged) {
            cameraParamChanged = cameraCapturerWrapper.setCameraFacing(
                    isFrontFacing ? BRTCCameraCaptureWrapper.CameraFacing.FRONT : BRTCCameraCaptureWrapper.CameraFacing.BACK);
        }
        // Reset camera capture if camera enumerator type, facing or preferred camera id are changed
        if (cameraParamChanged) {
            LogUtil.w(TAG, "Camera capture parameter changed, reset camera capture");
            cameraCapturerWrapper.resetCameraCapture();
        }
        return cameraCapturerWrapper != null;
    }

    /**
     * Builds the second camera wrapper once, using preferredCameraId2 as it is at that moment; the
     * id is read only at creation. The wrapper gets cameraCapturerEventListener2, which reports
     * faults without the main camera's retry logic. No frame listener is attached to this camera.
     */
    private boolean prepareCameraCaptureWrapper2() {
        if (cameraCapturerWrapper2 == null) {
            // Create second camera capturer
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.preferredCameraId = preferredCameraId2;
            cameraCapturerWrapper2 = (BRTCCameraCaptureWrapper) videoCapturerFactory.createVideoCapturer(
                    BRTCVideoCapturerFactory.VideoCaptureType.CAMERA,
                    config, new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String message) {
                            reportPlatformError(-2006, message);
                        }
                    });
            if (cameraCapturerWrapper2 == null) {
                LogUtil.e(TAG, "Failed to create CameraCapturerWrapper2");
                return false;
            }
            cameraCapturerWrapper2.setCameraCapturerEventListener(cameraCapturerEventListener2);
        }
        return cameraCapturerWrapper2 != null;
    }

    /**
     * Shortcut for fatal errors raised by Android-side components, so that they reach the app's
     * onError.
     */
    private void reportPlatformError(int errorCode, String errorMessage) {
        reportError(errorCode, errorMessage, true);
    }

    /**
     * Translates the audio routing controller's route into the public enum, notifies the app and
     * logs the change. Any route outside the four known ones is reported as speakerphone.
     */
    private void handleAudioRouteChange(AudioRoutingController.AudioRoute audioRoute) {
        BRTCDef.BRTCAudioRoute route;
        switch (audioRoute) {
            case SPEAKERPHONE:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
                break;
            case EARPIECE:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
                break;
            case HEADSET:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
                break;
            case HEADSET_BLUETOOTH:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
                break;
            default:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
        }
        listenerProxy.onAudioRouteChange(route);
        BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack route change to " + audioRoute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "音频路由切换到：" + route);
    }

    /**
     * Runs after the base init. It creates the orientation detector that feeds
     * handleDisplayRotation, copies a raw audio resource to external storage and passes its path
     * to the core, then installs the audio record and track callbacks. Returns true even when the
     * copy fails, because copy failures are only printed.
     */
    @Override
    public boolean init() {
        super.init();
        orientationEventListener = new DisplayOrientationDetector(context);
        orientationEventListener.setListener(this::handleDisplayRotation);
        extractAudioRawDataToFile(context, R.raw.gvalue2, "Gvalue2.pcm");
        initAudioEventSink();
        return true;
    }

    /**
     * Registers Android audio device callbacks with the core. Record start/stop and all track
     * errors are only logged. Silencing and un-silencing drive
     * onAudioRecordSilencedNotify(true/false), and AudioRecord creation fires onMicDidReady. Only
     * an AudioRecord init error (-1302) or a source conflict (-1319) becomes a fatal error for the
     * app. The route callback reuses handleAudioRouteChange.
     */
    private void initAudioEventSink() {
        BRTCCoreService.setRecordStateCallback(new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onWebRtcAudioRecordStart() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord start");
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音开始");
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord stop");
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音停止");
            }

            @Override
            public void onAudioRecordSilenced() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT, "### Our application has been set to silenced by system");
                listenerProxy.onAudioRecordSilencedNotify(true);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音被系统静音了，接下来会无法采集到声音");
            }

            @Override
            public void onAudioRecordSilenceCancelled() {
                LogUtil.i(AUDIO_EVENT_SINK_TAG, "Our application's audio record silence has been cancelled");
                listenerProxy.onAudioRecordSilencedNotify(false);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "录音被系统取消静音，采集声音恢复");
            }

            @Override
            public void onAudioRecordConflict(int audioSource) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord conflict, source type:" + audioSource);
                reportPlatformError(-1319, "AudioRecord conflict when initialize AudioRecord with source " + audioSource);
            }

            @Override
            public void onAudioRecordDeviceCreated() {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "AudioRecord device created");
                listenerProxy.onMicDidReady();
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "成功创建 AudioRecord");
            }
        });
        BRTCCoreService.setRecordErrorCallback(new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord init error: " + errorMessage);
                reportPlatformError(-1302, "Failed to create AudioRecord");
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord start error: " + errorCode + ", " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioRecord error: " + errorMessage);
            }
        });
        BRTCCoreService.setTrackErrorCallback(new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack init error: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack start error: " + errorCode + ", " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                BRTCUtils.reportAndLogout2(AUDIO_EVENT_SINK_TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT, "AudioTrack error: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackRun() {
                // Logged only to logcat at verbose level, not through the core report.
                Log.v(AUDIO_EVENT_SINK_TAG, "AudioTrack run");
            }
        });
        BRTCCoreService.setAudioRouteStateCallback(this::handleAudioRouteChange);
    }

    /**
     * Adds an extra view to the existing local BIG renderer. Only startLocalPreview creates that
     * renderer, so calling this first just logs a warning. The logged count is the renderer's
     * number of attached views.
     */
    @Override
    public void addLocalPreview(BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer != null) {
            int viewCount = brtcVideoRenderer.addVideoView(view);
            LogUtil.i(TAG, "After addLocalPreview, current view count: " + viewCount);
        } else {
            LogUtil.w(TAG, "Not found BRTCVideoRenderer, do you forget to call startLocalPreview?");
        }
    }

    /**
     * Same as addLocalPreview, but on the SUB renderer that startLocalPreview2 creates.
     */
    @Override
    public void addLocalPreview2(BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer != null) {
            int viewCount = brtcVideoRenderer.addVideoView(view);
            LogUtil.i(TAG, "After addLocalPreview2, current view count: " + viewCount);
        } else {
            LogUtil.w(TAG, "Not found BRTCVideoRenderer #2, do you forget to call startLocalPreview2 or muteLocalVideo2?");
        }
    }

    /**
     * Attaches another view to a renderer that startRemoteView created for this user and stream
     * type. BRTCVideoViewManager converts the int stream type to a render type.
     */
    @Override
    public void addRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (brtcVideoRenderer != null) {
            int viewCount = brtcVideoRenderer.addVideoView(view);
            LogUtil.i(TAG, "After addRemoteView, current view count for " + userId + ": " + viewCount);
        } else {
            LogUtil.w(TAG, "Not found BRTCVideoRenderer, do you forget to call startRemoteView?");
        }
    }

    /**
     * The interval is clamped to at least 100 ms, but enablement is decided from the raw value. So
     * 50 becomes 100 ms and enabled, while 0 or a negative value sends 100 ms with evaluation
     * disabled.
     */
    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        final int MIN_ALLOWED_INTERVAL_MS = 100;
        BRTCCoreService.enableAudioVolumeEvaluation(Math.max(MIN_ALLOWED_INTERVAL_MS, intervalMs), intervalMs > 0);
    }

    @Override
    public void enableAutoRequestAudioFocus(boolean enabled) {
        BRTCCoreService.enableAutoRequestAudioFocus(enabled);
    }

    /**
     * Returns 0 when no camera wrapper exists yet; otherwise returns the wrapper's result.
     */
    @Override
    public int enableCameraAutoFocus(boolean enabled) {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.enableCameraAutoFocus(enabled) : 0;
    }

    @Override
    public boolean enableCameraTorch(boolean enabled) {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.enableTorch(enabled) : false;
    }

    @Override
    public void enableCustomAudioCapture(boolean enabled) {
        BRTCCoreService.enableCustomAudioCapture(enabled);
    }

    /**
     * Stores a single flag whatever the streamType. Disabling custom capture on any stream type
     * therefore re-allows camera preview and makes sendCustomVideoData drop frames. The public
     * stream type is mapped to the core type through its integer value.
     */
    @Override
    public void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enabled) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_APICALL,
                "enableCustomVideoCapture, type:" + streamType + ", enable:" + enabled);
        isCustomVideoCaptureEnabled = enabled;
        BRTCCoreService.enableCustomVideoCapture(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), enabled);
    }

    /**
     * Rejects a null config with -1; otherwise returns 0. The given object becomes the stored
     * small config. With autoSetSmallStreamRatio on, its resolution is rewritten in place by
     * BRTCUtility.matchSizeRatio against the big stream, so the caller's object sees the new size.
     * The core receives the config even when enabled is false.
     */
    @Override
    public int enableEncSmallVideoStream(boolean enabled, BRTCSendVideoConfig smallSendVideoConfig) {
        if (smallSendVideoConfig == null) {
            return -1;
        }
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "改变小流编码状态，是否启用小流：" + enabled + "，小流编码参数：" + smallSendVideoConfig.toString());
        LogUtil.i(TAG, "enableEncSmallVideoStream: " + enabled + ", " + smallSendVideoConfig);
        this.smallSendVideoConfig = smallSendVideoConfig;

        if (autoSetSmallStreamRatio) {
            com.baijiayun.Size bigSize = new com.baijiayun.Size(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height);
            com.baijiayun.Size smallSize = new com.baijiayun.Size(this.smallSendVideoConfig.resolution.width, this.smallSendVideoConfig.resolution.height);
            smallSize = BRTCUtility.matchSizeRatio(bigSize, smallSize);

            LogUtil.i(TAG, "Update small video resolution from " + smallSendVideoConfig.resolution + " to " + smallSize);
            this.smallSendVideoConfig.resolution.width = smallSize.width;
            this.smallSendVideoConfig.resolution.height = smallSize.height;
        }

        BRTCCoreService.enableSmallVideoStream(enabled, new BRTCCoreVideoEncParam.Builder()
                .videoWidth(this.smallSendVideoConfig.resolution.width)
                .videoHeight(this.smallSendVideoConfig.resolution.height)
                .videoBitrate(this.smallSendVideoConfig.bitrate)
                .videoFps(this.smallSendVideoConfig.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(this.smallSendVideoConfig.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(smallSendVideoConfig.orientationMode))
                .build());
        enableSmallStream = enabled;
        return 0;
    }

    /**
     * Vpp is on while any effect is active. Beauty 0, whiteness 0.3 and grayscale off still
     * enables it; only all three at zero or off disables it. Callers run this only when a beauty
     * manager exists.
     */
    private void updateBeautyEnableState() {
        boolean newVppState = beautyLevel > 0 || whitenessLevel > 0 || enableGrayscale;
        enableVpp = newVppState;
        if (BRTCCoreService.getBeautyManager() != null) {
            BRTCCoreService.getBeautyManager().setEnabled(enableVpp);
        }
    }

    private boolean enableVpp;
    private float beautyLevel;
    private float whitenessLevel;
    private boolean enableGrayscale;

    /**
     * The flag is stored even without a beauty manager, but nothing is pushed then. The next
     * beauty, whiteness or grayscale call made while a manager exists applies the combined state.
     */
    @Override
    public void enableGrayScaleFilter(boolean enabled) {
        enableGrayscale = enabled;
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().enableGrayscaleFilter(enabled);
        }
    }

    /**
     * Starts or stops the camera wrapper directly with the big-stream config, creating the wrapper
     * if needed. It adds no renderer and does not start the core preview; startLocalPreview does
     * that.
     */
    @Override
    public void enableVideoCapture(boolean enabled) {
        if (!createCameraCaptureWrapper()) {
            LogUtil.e(TAG, "Failed to create CameraCaptureWrapper, cannot set video capture enabled state");
            return;
        }
        if (enabled) {
            cameraCapturerWrapper.startCapture(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height, cameraSendVideoConfig.frameRate);
        } else {
            cameraCapturerWrapper.stopCapture();
        }
    }

    @Override
    public void enableVoiceEarMonitor(boolean enabled) {
        BRTCCoreService.enableVoiceEarMonitor(enabled);
    }

    /**
     * Applies extra params after they change. Each entry is matched case-insensitively, first on
     * block name and then on field name. The new value is read back from the BRTCExtraParamsParser
     * singleton, not from the entry. Unknown blocks or fields are ignored.
     */
    @Override
    public void extraParamsChanged(List<BRTCExtraParamsParser.ChangedFieldInfo> changedFields) {
        for (BRTCExtraParamsParser.ChangedFieldInfo fieldInfo : changedFields) {
            if (fieldInfo.blockName.compareToIgnoreCase("brtc.global.config") == 0) {
                if (fieldInfo.fieldName.compareToIgnoreCase("native_log") == 0) {
                    // Native logging is only turned on here; a change to disabled does not touch
                    // the core log level or callback.
                    if (BRTCExtraParamsParser.getInstance().isEnableNativeLog()) {
                        BRTCCoreService.setLogLevel(BRTCExtraParamsParser.getInstance().getNativeLogLevel());
                        BRTCCoreService.setLogCallback(brtcCoreLogCallback);
                    }
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("hw_dec_limit") == 0) {
                    List<BRTCExtraParamsParser.HardwareDecoderLimitInfo> limitInfoList = BRTCExtraParamsParser.getInstance().getHardwareDecoderLimitInfoList();
                    // Adds one core decoder limit for each codec entry in the parsed list.
                    for (BRTCExtraParamsParser.HardwareDecoderLimitInfo limitInfo : limitInfoList) {
                        BRTCCoreService.addVideoDecoderLimitInfo(limitInfo.codecName, limitInfo.maxInstanceCount);
                    }
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("debug_view_back_color") == 0) {
                    enableVideoBkColored = BRTCExtraParamsParser.getInstance().isUseCustomBkColorForVideoView();
                    if (videoViewManager != null) {
                        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
                    }
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("debug_debugging_information") == 0) {
                    // The debug panel is built the first time this field appears and is reused
                    // afterwards. It is then shown or hidden and given the local user id.
                    if (sdkDebugPanel == null) {
                        sdkDebugPanel = new SdkDebugPanel(context);
                    }
                    sdkDebugPanel.showDebugPanel(BRTCExtraParamsParser.getInstance().isShowDebugPanel(), BRTCExtraParamsParser.getInstance().isShowDebugPanelwithLandscape());
                    sdkDebugPanel.setLocalUserId(roomConfig.userId);
                }
            } else if (fieldInfo.blockName.compareToIgnoreCase("brtc.app.config") == 0) {
                if (fieldInfo.fieldName.compareToIgnoreCase("comments") == 0) {
                    comments = BRTCExtraParamsParser.getInstance().getComments();
                }
            } else if (fieldInfo.blockName.compareToIgnoreCase("brtc.audio.config") == 0) {
                if (fieldInfo.fieldName.compareToIgnoreCase("builtInaec") == 0) {
                    BRTCCoreService.setAcousticEchoCanceler(BRTCExtraParamsParser.getInstance().isEnableBuiltInAec());
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("builtInns") == 0) {
                    BRTCCoreService.setNoiseSuppressor(BRTCExtraParamsParser.getInstance().isEnableBuiltInNs());
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("builtInagc") == 0) {
                    BRTCCoreService.setAutomaticGainControl(BRTCExtraParamsParser.getInstance().isEnableBuiltInAgc());
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("android_builtinaec_whitelist") == 0) {
                    List<String> list = BRTCExtraParamsParser.getInstance().getForceBuiltInAecList();
                    for (String cell : list) {
                        // Manufacturer and model are concatenated without a separator and compared
                        // ignoring case: manufacturer "M" with model "N1" matches an entry "mn1".
                        // A match forces AEC on; no match leaves the builtInaec setting alone.
                        if (cell.compareToIgnoreCase(Build.MANUFACTURER + Build.MODEL) == 0) {
                            BRTCCoreService.setAcousticEchoCanceler(true);
                            break;
                        }
                    }
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("android_audio_source_whitelist") == 0) {
                    List<String> list = BRTCExtraParamsParser.getInstance().getSpecialAudioSourcelList();
                    for (String cell : list) {
                        // This whitelist and the AGC2 blacklist below compare the model alone,
                        // without the manufacturer.
                        if (cell.compareToIgnoreCase(Build.MODEL) == 0) {
                            BRTCCoreService.setToggleAudioSource(true);
                            break;
                        }
                    }
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("android_audio_agc2_blacklist") == 0) {
                    List<String> list = BRTCExtraParamsParser.getInstance().getAudioAgc2BlackList();
                    for (String cell : list) {
                        // For a listed model, sends the core one experimental call shaped as
                        // {"brtc.audio.config": {"voice_detection_enable": false,
                        // "agc2_adaptive_digital_init_gain_db": parsed gain}}.
                        if (cell.compareToIgnoreCase(Build.MODEL) == 0) {
                            JsonObject apiParam = new JsonObject();
                            JsonObject audioApiParam = new JsonObject();
                            audioApiParam.addProperty("voice_detection_enable", Boolean.FALSE);
                            audioApiParam.addProperty("agc2_adaptive_digital_init_gain_db", BRTCExtraParamsParser.getInstance().getAgc2AdaptiveDigitalInitGainDb());
                            apiParam.add("brtc.audio.config", audioApiParam);
                            BRTCCoreService.callExperimentalAPI(apiParam.toString());
                            break;
                        }
                    }
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("sdk_default_microphone_volume") == 0) {
                    BRTCCoreService.setMicrophoneVolume(BRTCExtraParamsParser.getInstance().getDefaultMicVolume());
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("sdk_default_speaker_volume") == 0) {
                    // The default speaker volume is applied to the system stream through
                    // AudioManager, not to the core playout volume.
                    int volume = BRTCExtraParamsParser.getInstance().getDefaultSpeakerVolume();
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    WebRtcAudioUtils.adjustSpeakerVolume(audioManager, volume);
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("precreate_audiorecord") == 0) {
                    BRTCCoreService.enablePreCreateAudioRecord(BRTCExtraParamsParser.getInstance().isEnablePrecreateAudioRecord());
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("use_legacy_audio_track") == 0) {
                    BRTCCoreService.useLegacyAudioTrack(BRTCExtraParamsParser.getInstance().isUseLegacyAudioTrack());
                }
            } else if (fieldInfo.blockName.compareToIgnoreCase("brtc.video.params") == 0) {
                if (fieldInfo.fieldName.compareToIgnoreCase("local_mirror") == 0) {
                    // Clamps the parsed value into the ordinal range of BRTC_VIDEO_MIRROR_MODE
                    // before indexing values(). An out-of-range value such as 99 selects
                    // FRONT_HORIZONTAL_REAR_NONE and a negative one selects NONE, instead of
                    // throwing.
                    int intValue = BRTCExtraParamsParser.getInstance().getLocalMirrorMode();
                    intValue = Math.min(Math.max(intValue, BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE.ordinal()),
                            BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.FRONT_HORIZONTAL_REAR_NONE.ordinal());
                    BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.values()[intValue];
                    setLocalViewMirror(mirrorMode);
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("enc_mirror") == 0) {
                    // enc_mirror goes through setVideoEncodeMirrorMode, which also sets the
                    // encoder rotation and so turns off any G-sensor mode.
                    BRTCDef.BRTCVideoEncodeMirrorMode encodeMirrorMode = BRTCDef.BRTCVideoEncodeMirrorMode.fromIndex(BRTCExtraParamsParser.getInstance().getEncodeMirrorMode());
                    setVideoEncodeMirrorMode(encodeMirrorMode);
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("codec_name") == 0) {
                    // codec_name is only logged here; this method does not apply the value.
                    LogUtil.i(TAG, "Set video codec to " + BRTCExtraParamsParser.getInstance().getVideoCodecNameCode() + " by experimental call");
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("auto_set_smallstream_ratio") == 0) {
                    autoSetSmallStreamRatio = BRTCExtraParamsParser.getInstance().isAutoSetSmallStreamRatio();
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("android_hardware_encode_blacklist") == 0) {
                    List<String> list = BRTCExtraParamsParser.getInstance().getVideoHardwareEncoderBlackList();
                    // Both encoder lists are static in HardwareVideoEncoderFactory. Additions
                    // therefore affect every encoder factory in the process and outlive this
                    // instance.
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS.addAll(list);
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("android_hw_enc_except_manufactors") == 0) {
                    List<String> list = BRTCExtraParamsParser.getInstance().getVideoHwEncodeExceptionManufactors();
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MANUFACTORS.addAll(list);
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("camera_enum_type") == 0) {
                    // Takes effect at the next wrapper creation or prepareCameraCaptureWrapper
                    // call, not on a camera that is already running.
                    cameraEnumType = BRTCExtraParamsParser.getInstance().getCameraType();
                    cameraToTexture = BRTCExtraParamsParser.getInstance().isCameraToTexture();
                }
                if (fieldInfo.fieldName.compareToIgnoreCase("video_hw_decoder_limit") == 0) {
                    Size size = BRTCExtraParamsParser.getInstance().getVideoHardwareDecoderSizeLimit();
                    BRTCCoreService.setVideoDecoderWHLimit(size.width, size.height);
                }
            } else if (fieldInfo.blockName.compareToIgnoreCase("brtc.field.trials") == 0) {
                // Each entry is registered as key and value concatenated with no separator: key
                // "A/" and value "Enabled/" give "A/Enabled/". joinRoom later reads
                // getAllFieldTrails for the room params.
                Map<String, String> trials = BRTCExtraParamsParser.getInstance().getFieldTrialsMap();
                for (Map.Entry<String, String> trialEntry : trials.entrySet()) {
                    LogUtil.i(TAG, "Add field trial: " + trialEntry.getKey() + ", value: " + trialEntry.getValue());
                    BRTCCoreService.addFieldTrials(trialEntry.getKey() + trialEntry.getValue());
                }
            }
        }
    }

    /**
     * Copies a raw resource into the app's external files directory under outputName, overwriting
     * any earlier copy. It then hands the absolute path to the core through the experimental API.
     * Copy errors are only printed, and the path is sent even when the copy failed.
     */
    public void extractAudioRawDataToFile(Context context, int rawResourceId, String outputName) {
        Resources resources = context.getResources();
        File file = new File(context.getExternalFilesDir(null), outputName);

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = resources.openRawResource(rawResourceId);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop; data moves in 1024-byte
            // chunks.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Construct API param
            JSONObject apiParamJsonObject = new JSONObject();
            JSONObject valueJsonObject = new JSONObject();
            valueJsonObject.put("audio_omlsa_file_path", file.getAbsolutePath());
            apiParamJsonObject.put("brtc.audio.config", valueJsonObject);
            BRTCCoreService.callExperimentalAPI(apiParamJsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getAudioCaptureVolume() {
        return BRTCCoreService.getAudioCaptureVolume();
    }

    @Override
    public int getAudioPlayoutVolume() {
        return BRTCCoreService.getAudioPlayoutVolume();
    }

    /**
     * Returns an empty array rather than null when no camera wrapper exists.
     */
    @Override
    public String[] getCameraNames() {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.getCameraNames() : new String[0];
    }

    /**
     * Keeps only the width and height of each capture format; returns an empty immutable list when
     * no wrapper exists.
     */
    @Override
    public List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String cameraId) {
        if (cameraCapturerWrapper != null) {
            List<CameraEnumerationAndroid.CaptureFormat> formats = cameraCapturerWrapper.getCameraSupportFormats(cameraId);
            List<BRTCDef.BRTCCameraCaptureFormat> brtcFormats = new ArrayList<>();
            for (CameraEnumerationAndroid.CaptureFormat eachFormat : formats) {
                brtcFormats.add(new BRTCDef.BRTCCameraCaptureFormat(eachFormat.width, eachFormat.height));
            }
            return brtcFormats;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * -1.0 signals that no camera wrapper exists yet.
     */
    @Override
    public Float getCameraZoomMaxRatio() {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.getCameraZoomMaxRatio();
        }
        return -1.0F;
    }

    /**
     * SPEAKERPHONE and default share one branch, so an unrecognized core route reads as
     * speakerphone, matching handleAudioRouteChange.
     */
    @Override
    public BRTCDef.BRTCAudioRoute getCurrentAudioRoute() {
        BRTCDef.BRTCAudioRoute currentRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
        AudioRoutingController.AudioRoute source = BRTCCoreService.getCurrentAudioRoute();
        switch (source) {
            case SPEAKERPHONE:
            default:
                currentRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
                break;
            case EARPIECE:
                currentRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
                break;
            case HEADSET:
                currentRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
                break;
            case HEADSET_BLUETOOTH:
                currentRoute = BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
                break;
        }
        return currentRoute;
    }

    @Override
    public long getCurrentPlayPosInMs(int id) {
        return BRTCCoreMediaPlayer.getCurrentPlayPosInMs(id);
    }

    @Override
    public long getDurationInMs(int id) {
        return BRTCCoreMediaPlayer.getDurationInMs(id);
    }

    @Override
    public Long getMusicCurrentPosInMS(int id) {
        return BRTCCoreService.getMusicCurrentPosInMS(id);
    }

    @Override
    public Long getMusicDurationInMS(String path) {
        return BRTCCoreService.getMusicDurationInMS(path);
    }

    @Override
    public boolean isAutoFocusEnabled() {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.isCameraAutoFocusEnable() : false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.isCameraTorchSupported() : false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.isCameraZoomSupported() : false;
    }

    /**
     * Prefers the live facing of the camera wrapper and falls back to the requested facing before
     * a wrapper exists.
     */
    @Override
    public boolean isFrontCamera() {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.getCameraFacing() == BRTCCameraCaptureWrapper.CameraFacing.FRONT;
        } else {
            return isFrontFacing;
        }
    }

    /**
     * Any role other than anchor joins as audience. The custom info JSON carries comments,
     * platform, network type and a version string; the field trials collected so far are passed
     * alongside it.
     */
    @Override
    public void joinRoom() {
        BRTCCoreService.joinRoom(new BRTCCoreRoomParams.Builder()
                .withRoomId(roomConfig.roomId)
                .withAppId(roomConfig.appId)
                .withUserId(roomConfig.userId)
                .withRoleType(roomConfig.role == BRTCDef.BRTCRoleType.BRTCRoleAnchor ?
                        BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE)
                .withCustomInfo(getCustomInfoStrForJoinRoom())
                .withFieldTrial(BRTCCoreService.getAllFieldTrails())
                .build());
    }

    /**
     * Delegates teardown to releaseRoomResources through the base class's runTaskUntilFinished.
     */
    @Override
    public void leaveRoom() {
        runTaskUntilFinished(this::releaseRoomResources);
    }

    /**
     * Tears down in this order: debug panel and observers; statistics thread; remote views and
     * local capture; exitRoom; then capturer factory, renderers and orientation detector. Wrapper
     * references are cleared so later use recreates them, and the base class runs its own
     * leaveRoom last.
     */
    private void releaseRoomResources() {
        LogUtil.i(TAG, "leaveRoom");
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "离开房间");

        if (sdkDebugPanel != null) {
            // Hide debug panel directly on leaveRoom
            sdkDebugPanel.showDebugPanel(false, false);
        }

        if (internalMusicPlayObserver != null) {
            internalMusicPlayObserver.releaseAllObservers();
        }
        if (mediaPlayerObserverWrapper != null) {
            mediaPlayerObserverWrapper.setExternalListener(null);
        }

        // Stopping statistics first nulls statisticsHandler, so core statistics callbacks that
        // arrive during exit are dropped.
        stopStatisticsReport();

        BRTCCoreService.stopAllRemoteView();
        BRTCCoreService.setToggleAudioSource(false);
        // stopLocalPreview runs before stopScreenCapture and clears apiCallStartCameraCapture. As
        // a result, stopScreenCaptureInternal does not restart the camera when screen capture ran
        // in BIG mode.
        stopLocalPreview();

        stopScreenCapture();
        stopLocalAudio();

        BRTCCoreService.exitRoom();

        if (videoCapturerFactory != null) {
            videoCapturerFactory.destroy();
        }
        if (videoViewManager != null) {
            videoViewManager.dispose();
        }
        if (orientationEventListener != null) {
            orientationEventListener.setListener(null);
            orientationEventListener = null;
        }

        cameraCapturerWrapper = null;
        screenCaptureWrapper = null;
        cameraCapturerWrapper2 = null;

        // Removed only after exitRoom, so core callbacks raised by the stop calls above still
        // reach this instance.
        BRTCCoreService.removeBRTCCoreCallbackListener(brtcCoreCallbackListener);
        super.leaveRoom();
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "mute all remote audio: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变所有远端用户音频 mute 状态: " + mute);
        BRTCCoreService.muteAllRemoteAudio(mute);
    }

    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        LogUtil.i(TAG, "muteAllRemoteVideoStreams: " + mute);
        BRTCCoreService.muteAllRemoteVideo(mute);
    }

    @Override
    public int muteAudio(int id, boolean mute) {
        return BRTCCoreMediaPlayer.muteAudio(id, mute);
    }

    /**
     * Unmuting before audio has started first calls startLocalAudio with the last quality
     * (BRTCAudioQualityDefault if none was set), so the unmute applies to a running capture.
     * Muting never starts audio.
     */
    @Override
    public void muteLocalAudio(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local audio: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变本地音频 mute 状态: " + mute);
        if (!mute && !isStartLocalAudio) {
            LogUtil.w(TAG, "Execute muteLocalAudio(false) before startLocalAudio, call startLocalAudio automatically with quality: " + audioQuality);
            startLocalAudio(audioQuality);
        }
        BRTCCoreService.muteLocalAudio(mute);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变本地视频 mute 状态: " + mute);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.BIG, mute);
    }

    @Override
    public void muteLocalVideo2(boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2: " + mute);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    /**
     * Opens the given camera as the second stream with no view, then applies the mute to the SUB
     * stream. If startLocalPreview2 refuses the id, the mute is still sent.
     */
    @Override
    public void muteLocalVideo2(String cameraId, boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2 with id: " + cameraId + ", mute:" + mute);
        startLocalPreview2(cameraId, null);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "mute remote(" + userId + ") audio: " + mute);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变远端用户 " + userId + " 的音频 mute 状态: " + mute);
        BRTCCoreService.muteRemoteAudio(userId, mute);
    }

    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "改变远程视频流 mute 状态: " + userId + ", streamType: " + streamType + ", mute: " + mute);
        LogUtil.i(TAG, "muteRemoteVideoStream(" + userId + ", " + streamType + "): " + mute);
        BRTCCoreService.muteRemoteVideo(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType), mute);
    }

    /**
     * Keeps at most one open source. Opening id 5 while id 3 is open first calls stop(3), which
     * resets the tracked id, and then tracks 5. An autoplay source also stops a running camera
     * preview, as play() does. Returns the core player's result.
     */
    @Override
    public int open(BRTCMediaSource source) {
        if (currentMediaSourceId != 0) {
            LogUtil.w(TAG, "Only surpport open one media source, close previous one: " + currentMediaSourceId);
            stop(currentMediaSourceId);
        }
        currentMediaSourceId = source.getId();
        // Close local preview when opening a media source with autoplay mode
        if (source.isAutoPlay()) {
            if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted()) {
                LogUtil.w(TAG, "Open media file with autoplay mode, close camera capture and stop local preview automatically");
                stopLocalPreview();
            }
        }
        return BRTCCoreMediaPlayer.open(new BRTCCoreMediaPlayerSource.Builder()
                .setId(source.getId())
                .setPath(source.getPath())
                .setLoopCount(source.getLoopCount())
                .setPublish(source.isPublish())
                .setStartTimeMs(source.getStartTimeMs())
                .setAutoPlay(source.isAutoPlay())
                .setVideoEncodeWidth(source.getVideoEncodeWidth())
                .setVideoEncodeHeight(source.getVideoEncodeHeight())
                .setVideoEncodeFps(source.getVideoEncodeFps())
                .setVideoEncodeBitrate(source.getVideoEncodeBitrate())
                .build());
    }

    @Override
    public int pause(int id) {
        return BRTCCoreMediaPlayer.pause(id);
    }

    @Override
    public void pausePlayMusic(int id) {
        BRTCCoreService.pausePlayMusic(id);
    }

    /**
     * Pauses both the Android capturer and the core screen path; without a wrapper, only the core
     * is paused.
     */
    @Override
    public void pauseScreenCapture() {
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.pauseCapture();
        }
        BRTCCoreService.pauseScreenCapture();
    }

    /**
     * Playback stops a running camera preview through stopLocalPreview, which also clears
     * apiCallStartCameraCapture.
     */
    @Override
    public int play(int id) {
        // Close local preview when playing a media source
        if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted()) {
            LogUtil.w(TAG, "Play media file, close camera capture and stop local preview automatically");
            stopLocalPreview();
        }
        return BRTCCoreMediaPlayer.play(id);
    }

    /**
     * Stops rendering on the view itself even when no local renderer exists, then detaches it from
     * the BIG renderer if there is one.
     */
    @Override
    public void removeLocalPreview(BRTCVideoView view) {
        view.stopRender();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer != null) {
            int viewCount = brtcVideoRenderer.removeVideoView(view);
            LogUtil.i(TAG, "After removeLocalPreview, current view count: " + viewCount);
        }
    }

    @Override
    public void removeLocalPreview2(BRTCVideoView view) {
        view.stopRender();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer != null) {
            int viewCount = brtcVideoRenderer.removeVideoView(view);
            LogUtil.i(TAG, "After removeLocalPreview2, current view count: " + viewCount);
        }
    }

    /**
     * Unlike removeLocalPreview, this does not stop the view's own rendering.
     */
    @Override
    public void removeRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (brtcVideoRenderer != null) {
            int viewCount = brtcVideoRenderer.removeVideoView(view);
            LogUtil.i(TAG, "After removeRemoteView, current view count for " + userId + ": " + viewCount);
        }
    }

    /**
     * Every error is logged, passed to the base class and shown on the debug panel.
     * reportErrorToListener forwards only fatal ones to onError through a posted task, so
     * non-fatal core errors from brtcCoreCallbackListener stop there.
     */
    @Override
    public void reportError(int code, String description, boolean isFatalError) {
        super.reportError(code, description, isFatalError);
        LogUtil.e(TAG, code + ", " + description);
        postTask(() -> reportErrorToListener(isFatalError, code, description));
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError,
                "SDK 遇到错误，错误码：" + code + "，错误信息：" + description);
    }

    private void reportErrorToListener(boolean isFatalError, int code, String description) {
        if (isFatalError) {
            listenerProxy.onError(code, description, null);
        }
    }

    @Override
    public int resume(int id) {
        return BRTCCoreMediaPlayer.resume(id);
    }

    @Override
    public void resumePlayMusic(int id) {
        BRTCCoreService.resumePlayMusic(id);
    }

    @Override
    public void resumeScreenCapture() {
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.resumeCapture();
        }
        BRTCCoreService.resumeScreenCapture();
    }

    @Override
    public int seek(int id, long progressInMs) {
        return BRTCCoreMediaPlayer.seek(id, progressInMs);
    }

    @Override
    public void seekMusicToPosInMS(int id, int pts) {
        BRTCCoreService.seekMusicToPosInTime(id, pts);
    }

    /**
     * Accepts only mono or stereo frames with non-empty data. Rejected frames are logged and
     * dropped without an error callback.
     */
    @Override
    public void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame) {
        if (audioFrame.channel != 1 && audioFrame.channel != 2) {
            Log.e(TAG, "Only mono or stereo audio data is supported now, please check channel count");
            return;
        }
        if (audioFrame.data.length == 0) {
            Log.e(TAG, "Please fill audio frame data before send");
            return;
        }
        BRTCCoreService.sendCustomAudioData(TypeConverter.convertToBRTCCoreAudioFrame(audioFrame));
    }

    @Override
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return BRTCCoreService.sendCustomCmdMsg(cmdID, data, data.length, reliable, ordered);
    }

    /**
     * Frames are dropped silently until enableCustomVideoCapture(true). Only bufferType 2 is
     * accepted and anything else throws; a null frame passes that check and goes on to the
     * converter. The once-only core preview start shares its flag with the camera path, so a
     * camera preview already running suppresses it.
     */
    @Override
    public void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame frame) {
        if (!isCustomVideoCaptureEnabled) {
            return;
        }
        if (frame != null && frame.bufferType != 2) {
            throw new IllegalArgumentException("Only support BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY now");
        }
        if (!isStartPreviewCalledWhenSendCustomVideoData) {
            // Start local preview once, without a video source or render sink
            BRTCCoreService.startLocalPreview(0, 0);
            isStartPreviewCalledWhenSendCustomVideoData = true;
        }
        BRTCCoreService.sendCustomVideoData(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), VideoFrameConverter.covertBRTCToCoreVideoFrame(frame));
    }

    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        return BRTCCoreService.sendSEIMsg(data, data.length, repeatCount);
    }

    @Override
    public void setAllMusicVolume(int volume) {
        BRTCCoreService.setAllMusicVolume(volume);
    }

    @Override
    public int setAllVolume(int id, int volume) {
        return BRTCCoreMediaPlayer.setAllAudioVolume(id, volume);
    }

    @Override
    public void setAudioCaptureVolume(int volume) {
        LogUtil.i(TAG, "setAudioCaptureVolume: " + volume);
        BRTCCoreService.setAudioCaptureVolume(volume);
    }

    /**
     * The inner listener is created and registered with the core once; later calls only swap the
     * external listener it forwards to.
     */
    @Override
    public void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener brtcAudioFrameListener) {
        if (innerAudioFrameListener == null) {
            innerAudioFrameListener = new BRTCInnerAudioFrameListener();
            BRTCCoreService.setAudioFrameCallback(innerAudioFrameListener);
        }
        innerAudioFrameListener.setExternalAudioFrameListener(brtcAudioFrameListener);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        LogUtil.i(TAG, "setAudioPlayoutVolume: " + volume);
        BRTCCoreService.setAudioPlayoutVolume(volume);
    }

    /**
     * Updates the core audio mode before the wired-headset check, so the mode change applies even
     * when -1 is returned. While a wired headset is the current route, no switch is made.
     * Otherwise the public route maps to the controller route (speakerphone by default) and 0 is
     * returned.
     */
    @Override
    public int setAudioRoute(BRTCDef.BRTCAudioRoute audioRoute) {
        BRTCDef.BRTCAudioRoute currentRoute = getCurrentAudioRoute();
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置音频路由，从 " + currentRoute + " 设置为 " + audioRoute);
        BRTCCoreService.updateAudioMode(3);
        if (currentRoute == BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset) {
            LogUtil.w(TAG, "can not switch audio route when current audio route is wired headset");
            return -1;
        }
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setAudioRoute: " + audioRoute.name());
        AudioRoutingController.AudioRoute newRoute = AudioRoutingController.AudioRoute.SPEAKERPHONE;
        switch (audioRoute) {
            case BRTCAudioModeSpeakerphone:
                newRoute = AudioRoutingController.AudioRoute.SPEAKERPHONE;
                break;
            case BRTCAudioModeEarpiece:
                newRoute = AudioRoutingController.AudioRoute.EARPIECE;
                break;
            case BRTCAudioModeWiredHeadset:
                newRoute = AudioRoutingController.AudioRoute.HEADSET;
                break;
            case BRTCAudioModeBlueTooth:
                newRoute = AudioRoutingController.AudioRoute.HEADSET_BLUETOOTH;
                break;
        }
        BRTCCoreService.setAudioRoute(newRoute);
        return 0;
    }

    /**
     * Clamps to 0..1, so 1.7 becomes 1.0 and -0.2 becomes 0. The value is stored even without a
     * beauty manager but is pushed only when one exists.
     */
    @Override
    public void setBeautyLevel(float level) {
        beautyLevel = Math.min(1.0F, Math.max(0.0F, level));
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setBeautyLevel(beautyLevel);
        }
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.setFocusPosition(x, y) : 0;
    }

    /**
     * The ratio is cast to int before setZoom, so 2.9 becomes 2. Returns -1 when no camera wrapper
     * exists.
     */
    @Override
    public int setCameraZoomRatio(float zoomRatio) {
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setZoom((int) zoomRatio);
            return 0;
        }
        return -1;
    }

    @Override
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        LogUtil.i(TAG, "setDefaultStreamRecvMode: " + autoRecvAudio + ", " + autoRecvVideo);
        BRTCCoreService.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置默认流接收模式，是否自动接收音频：" + autoRecvAudio + "，是否自动接收视频：" + autoRecvVideo);
    }

    @Override
    public void setForceOrientation(int orientation) {
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setForceOrientation(orientation);
        }
    }

    /**
     * Only stores the mode; it takes effect at the next display rotation event via
     * handleDisplayRotation.
     */
    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        gravitySensorMode = mode;
    }

    @Override
    public void setLocalRenderParams(BRTCDef.BRTCRenderParams params) {
        if (videoViewManager != null) {
            videoViewManager.setLocalRenderParams(roomConfig.userId, params);
        }
    }

    /**
     * The inner listener is created before the format check, so it exists even when the call
     * throws. It reaches the camera here if a wrapper exists, or else when
     * createCameraCaptureWrapper next runs.
     */
    @Override
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener brtcVideoFrameListener) {
        if (innerVideoFrameListener == null) {
            innerVideoFrameListener = new BRTCInnerVideoFrameListener();
        }
        if (pixelFormat != 2) {
            throw new IllegalArgumentException("Only support NV21 pixel format on this version");
        }
        innerVideoFrameListener.setPixelForamt(pixelFormat, bufferType);
        innerVideoFrameListener.setExternalVideoFrameListener(brtcVideoFrameListener);
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);
        }
        return 0;
    }

    @Override
    public void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置本地视频镜像模式：" + mirrorMode);
        videoViewManager.setLocalViewMirror(roomConfig.userId, mirrorMode);
    }

    @Override
    public void setLogPath(String path) {
        LogUtil.setLogDirPath(path);
    }

    @Override
    public void setMediaPlayerListener(BRTCMediaPlayerListener listener) {
        if (mediaPlayerObserverWrapper == null) {
            mediaPlayerObserverWrapper = new BRTCMediaPlayerObserverWrapper();
            BRTCCoreMediaPlayer.setObserver(mediaPlayerObserverWrapper);
        }
        mediaPlayerObserverWrapper.setExternalListener(listener);
    }

    /**
     * Tags a media player renderer with its id as text (id 7 gives "7"). This keeps it on its own
     * SUB renderer, apart from the screen or second-camera renderer, which use no extra bundle.
     */
    private Bundle getMediaPlayerViewBundle(int id) {
        Bundle mediaPlayerViewExtraInfo = new Bundle();
        mediaPlayerViewExtraInfo.putString("STREAM_EXTRA_INFO", String.valueOf(id));
        return mediaPlayerViewExtraInfo;
    }

    /**
     * Returns -1 for a missing manager or view, and -2 if no renderer is found after adding one.
     * Otherwise it returns the core player's result for binding the renderer's native sink to the
     * source id.
     */
    @Override
    public int setMediaPlayerView(int id, BRTCVideoView videoView) {
        if (videoViewManager == null || videoView == null) {
            return -1;
        }
        Bundle mediaPlayerViewExtraInfo = getMediaPlayerViewBundle(id);
        videoViewManager.addVideoRendererWithBrtcVideoView(videoView, roomConfig.userId, true, true, BRTCVideoViewManager.VideoRenderType.SUB, mediaPlayerViewExtraInfo);
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, mediaPlayerViewExtraInfo);
        if (brtcVideoRenderer == null) {
            return -2;
        }
        return BRTCCoreMediaPlayer.setView(id, brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * The single InternalMusicPlayObserver is registered with the core for each music id. It
     * dispatches by id to the observer stored here, which replaces any earlier one for the same
     * id.
     */
    @Override
    public void setMusicObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver observer) {
        BRTCCoreService.setMusicObserver(musicId, internalMusicPlayObserver);
        internalMusicPlayObserver.addMusicPlayObserver(musicId, observer);
    }

    @Override
    public void setMusicPitch(int id, float pitch) {
        BRTCCoreService.setMusicPitch(id, pitch);
    }

    @Override
    public void setMusicPlayoutVolume(int id, int volume) {
        BRTCCoreService.setMusicPlayoutVolume(id, volume);
    }

    @Override
    public void setMusicPublishVolume(int id, int volume) {
        BRTCCoreService.setMusicPublishVolume(id, volume);
    }

    @Override
    public void setMusicSpeedRate(int id, float speedRate) {
        BRTCCoreService.setMusicSpeedRate(id, speedRate);
    }

    /**
     * Only the Smooth preference maps to SMOOTH; every other preference becomes CLEAR. The stream
     * type is passed by its integer index.
     */
    @Override
    public void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置网络优化参数: " + param.toString());
        BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference preference = param.getPreference() == BRTCDef
                .BRTCVideoQosPreference.BRTCVideoQosPreferenceSmooth
                ? BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference.SMOOTH
                : BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference.CLEAR;
        BRTCCoreService.setNetworkQosParam(
                new BRTCCoreNetworkQosParam(preference,
                        BRTCCoreVideoStreamType.getTypeByIndex(param.getStreamType())));
    }

    @Override
    public int setPitch(int id, float pitch) {
        return BRTCCoreMediaPlayer.setAudioPitch(id, pitch);
    }

    @Override
    public int setPlaybackSpeed(int id, float speed) {
        return BRTCCoreMediaPlayer.setPlaybackSpeed(id, speed);
    }

    @Override
    public int setPlayoutVolume(int id, int volume) {
        return BRTCCoreMediaPlayer.setAudioPlayoutVolume(id, volume);
    }

    @Override
    public int setPreferredAudioInput(AudioDeviceInfo device) {
        return BRTCCoreService.setPreferredAudioInput(device);
    }

    @Override
    public int setPublishVolume(int id, int volume) {
        return BRTCCoreMediaPlayer.setAudioPublishVolume(id, volume);
    }

    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
        BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "set remote(" + userId + ") audio volume: " + volume);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置远端用户 " + userId + " 的音量： " + volume);
        BRTCCoreService.setRemoteAudioVolume(userId, volume);
    }

    @Override
    public void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCRenderParams params) {
        if (videoViewManager != null) {
            videoViewManager.setRemoteRenderParams(userId, streamType, params);
        }
    }

    /**
     * Always returns 0, because the core call gives no result back.
     */
    @Override
    public int setRemoteVideoStreamType(String userId, int streamType) {
        LogUtil.i(TAG, "setRemoteVideoStreamType: " + userId + ", " + streamType);
        BRTCCoreService.setRemoteVideoStreamType(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType));
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置远端用户视频流类型，用户ID：" + userId + "，流类型：" + streamType);
        return 0;
    }

    /**
     * Picks the audio usage: Auto gives voice communication while local audio runs and media
     * otherwise, Media gives media, and any other type gives voice communication. The audio mode
     * follows (MODE_IN_COMMUNICATION for voice communication, else MODE_NORMAL) and is pushed on
     * every call, but the usage reaches the core only on change. For example, Auto with audio
     * started moves MEDIA to VOICE_COMMUNICATION, and a repeat call only resends the mode. Returns
     * the usage now in force.
     */
    @Override
    public int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType) {
        configuredSystemVolumeType = volumeType;
        int expectedAttribute = AudioAttributes.USAGE_MEDIA;
        switch (volumeType) {
            case BRTCSystemVolumeTypeAuto:
                expectedAttribute = isStartLocalAudio ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA;
                break;
            case BRTCSystemVolumeTypeMedia:
                expectedAttribute = AudioAttributes.USAGE_MEDIA;
                break;
            default:
                expectedAttribute = AudioAttributes.USAGE_VOICE_COMMUNICATION;
                break;
        }
        int audioMode = expectedAttribute == AudioAttributes.USAGE_VOICE_COMMUNICATION
                ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
        BRTCCoreService.updateAudioMode(audioMode);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置系统音量类型: " + volumeType + "，当前音频属性：" + configuredAudioAttribute + "，期望设置为：" + expectedAttribute);
        if (expectedAttribute != configuredAudioAttribute) {
            BRTCUtils.reportAndLogout2(LOG_REPORT_TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setSystemVolumeType from " + configuredAudioAttribute + " to " + expectedAttribute);
            configuredAudioAttribute = expectedAttribute;
            BRTCCoreService.setSystemVolumeType(expectedAttribute);
        }
        return configuredAudioAttribute;
    }

    /**
     * Maps the public mode to a mirror flag plus rotation. HORIZONTAL is mirror at 0°, VERTICAL is
     * mirror at 180°, HORIZONTAL_VERTICAL is no mirror at 180°, and any other mode is no mirror at
     * 0°. Because it calls setVideoEncoderRotation, it also disables G-sensor mode.
     */
    @Override
    public void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mode) {
        BRTCDef.BRTCVideoRotation rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        boolean mirror = false;
        switch (mode) {
            case HORIZONTAL:
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
                mirror = true;
                break;
            case VERTICAL:
                // A vertical flip is a horizontal mirror plus a 180 degree rotation
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
                mirror = true;
                break;
            case HORIZONTAL_VERTICAL:
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
                mirror = false;
                break;
        }
        setVideoEncoderMirror(mirror);
        setVideoEncoderRotation(rotation);
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置是否进行编码镜像: " + mirror);
        BRTCCoreService.setVideoEncoderMirror(mirror);
    }

    /**
     * Ignored when equal to the current config. Otherwise an existing camera wrapper is stopped
     * and restarted at the new size and frame rate, and the new big encoder params go to the core
     * (H264, or VP8 for any other codec). It then replays enableEncSmallVideoStream, so an
     * auto-ratio small stream is reshaped against the new big resolution.
     */
    @Override
    public void setVideoEncoderParam(BRTCSendVideoConfig videoConfig) {
        if (cameraSendVideoConfig.configEquals(videoConfig)) {
            Log.d(TAG, "setVideoEncoderParam: config is same, ignore");
            return;
        }
        LogUtil.i(TAG, "setVideoEncoderParam: " + videoConfig.toString());
        cameraSendVideoConfig = videoConfig;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置视频编码参数: " + videoConfig.toString());
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.stopCapture();
            cameraCapturerWrapper.startCapture(videoConfig.resolution.width, videoConfig.resolution.height, videoConfig.frameRate);
        }
        BRTCCoreService.setVideoEncoderParam(new BRTCCoreVideoEncParam.Builder()
                .codecType(videoConfig.codec == BRTCSendVideoConfig.VideoCodec.H264 ? BRTCCoreVideoEncParam.BRTCCoreCodecType.H264 : BRTCCoreVideoEncParam.BRTCCoreCodecType.VP8)
                .videoWidth(videoConfig.resolution.width)
                .videoHeight(videoConfig.resolution.height)
                .videoFps(videoConfig.frameRate)
                .videoBitrate(videoConfig.bitrate)
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(videoConfig.orientationMode))
                .build());
        // update small video encoder param
        enableEncSmallVideoStream(enableSmallStream, smallSendVideoConfig);
    }

    /**
     * The new config is stored before the checks, so if no SUB renderer or second camera exists
     * yet, the next startLocalPreview2 picks it up. When both exist, the second camera is
     * restarted at the new size and re-sent to the core on the SUB screen-capture path.
     */
    @Override
    public void setVideoEncoderParam2(BRTCSendVideoConfig videoSecondaryConfig) {
        if (cameraSendVideoConfig2.configEquals(videoSecondaryConfig)) {
            Log.d(TAG, "setVideoEncoderParam2: config is same, ignore");
            return;
        }
        LogUtil.i(TAG, "setVideoEncoderParam2: " + videoSecondaryConfig.toString());
        cameraSendVideoConfig2 = videoSecondaryConfig;
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId,
                BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "setVideoEncoderParam2: brtcVideoRenderer is null");
            return;
        }
        if (cameraCapturerWrapper2 == null) {
            LogUtil.e(TAG, "setVideoEncoderParam2: cameraCapturerWrapper2 is null");
            return;
        }
        // The core SUB path is stopped before the capturer restarts and is started again below
        // with the new params.
        BRTCCoreService.stopScreenCapture();
        if (cameraCapturerWrapper2 != null) {
            cameraCapturerWrapper2.stopCapture();
            cameraCapturerWrapper2.startCapture(videoSecondaryConfig.resolution.width, videoSecondaryConfig.resolution.height, videoSecondaryConfig.frameRate);
        }
        BRTCCoreVideoEncParam param = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(videoSecondaryConfig.orientationMode))
                .build();
        BRTCCoreService.startScreenCapture(BRTCCoreVideoStreamType.SUB, param,
                cameraCapturerWrapper2.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * Turns off G-sensor mode so display rotation no longer overrides this fixed value, then maps
     * the rotation by ordinal into BRTCCoreVideoRotation.
     */
    @Override
    public void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置编码旋转角度: " + rotation);
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            LogUtil.w(TAG, "setVideoEncoderRotation will disable current GSensorMode: " + gravitySensorMode);
            gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        }
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[rotation.ordinal()]);
    }

    @Override
    public void setVideoFallbackEnable(boolean enable) {
        BRTCCoreService.setVideoFallbackEnable(enable);
    }

    /**
     * Copies the bitmap's raw pixels in its own config layout. A null image is ignored, so this
     * call cannot clear a mute image.
     */
    @Override
    public void setVideoMuteImage(Bitmap image, int interval) {
        if (image != null) {
            ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
            image.copyPixelsToBuffer(buffer);
            BRTCCoreService.setVideoMuteImage(buffer.array(), image.getWidth(), image.getHeight(), interval);
        }
    }

    @Override
    public void setVideoSvcEnable(boolean enable, BRTCDef.BRTCVideoStreamType streamType) {
        BRTCCoreService.setVideoSvcEnable(enable, BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()));
    }

    @Override
    public void setVoiceEarMonitorVolume(int volume) {
        BRTCCoreService.setVoiceEarMonitorVolume(volume);
    }

    /**
     * A null image clears the watermark by sending an empty buffer with zero size. Only ARGB_8888
     * bitmaps are accepted, and their pixels are passed as RGBA32 with x, y and width as given.
     */
    @Override
    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {
        BRTCCoreVideoStreamType coreStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamType);
        if (image == null) {
            BRTCCoreService.setWaterMark(coreStreamType, new byte[0],
                    BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32,
                    0,
                    0,
                    x, y, 1.0f, true);
            return;
        }
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            LogUtil.e(TAG, "Only support set watermark image with Bitmap.Config.ARGB_8888 format");
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(buffer);
        BRTCCoreService.setWaterMark(coreStreamType, buffer.array(),
                BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32,
                image.getWidth(),
                image.getHeight(), x, y, width, true);
    }

    @Override
    public void setWhitenessLevel(float level) {
        whitenessLevel = Math.min(1.0F, Math.max(0.0F, level));
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setWhitenessLevel(whitenessLevel);
        }
    }

    /**
     * Does nothing when no renderer exists for that user and stream; in that case the callback is
     * never called.
     */
    @Override
    public void snapShotVideo(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCListener.BRTCSnapShotListener callBack) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType.getValue()), null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.snapShot(callBack);
        }
    }

    /**
     * Requires microphone permission; without it, reports fatal -1317 and changes no state. The
     * quality maps to the core by ordinal. isStartLocalAudio is set before an Auto volume type is
     * re-run, so that re-run picks voice communication. The fake audio source is enabled only on
     * the not-started to started transition, so a second call does not repeat it.
     */
    @Override
    public void startLocalAudio(BRTCDef.BRTCAudioQuality quality) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "开启本地音频，选取的音频质量：" + quality);
        LogUtil.i(TAG, "startLocalAudio with quality :" + quality);
        if (!BRTCUtils.hasMicPhonePermission(context)) {
            reportPlatformError(-1317, "No microphone permission");
            return;
        }
        audioQuality = quality;
        BRTCCoreService.startLocalAudio(BRTCCoreAudioQuality.values()[quality.ordinal()]);
        boolean isLocalAudioListening = isStartLocalAudio;
        isStartLocalAudio = true;
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }
        if (!isLocalAudioListening) {
            LogUtil.i(TAG, "Enable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(true);
        }
    }

    /**
     * Compares the id case-insensitively with the previous preference before overwriting it. If it
     * changed, a posted switchMultipleCamera follows the preview start and moves an already
     * running camera to the new id.
     */
    @Override
    public void startLocalPreview(String cameraId, BRTCVideoView videoView) {
        LogUtil.i(TAG, "startLocalPreview with preferred camera id: " + cameraId);
        boolean hasCameraIdChanged = preferredCameraId.compareToIgnoreCase(cameraId) != 0;
        preferredCameraId = cameraId;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(videoView, null);
        if (hasCameraIdChanged) {
            switchMultipleCamera(cameraId);
        }
    }

    /**
     * Clears any preferred id so that the facing decides which camera opens.
     */
    @Override
    public void startLocalPreview(boolean isFrontCamera, BRTCVideoView videoView) {
        preferredCameraId = "";
        isFrontFacing = isFrontCamera;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(videoView, null);
    }

    /**
     * Renders into a plain SurfaceView; the facing stays as last requested.
     */
    @Override
    public void startLocalPreview(SurfaceView surface) {
        preferredCameraId = "";
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(null, surface);
    }

    /**
     * Opens a second camera as the SUB stream. A camera id equal to the one the main preview has
     * selected is refused with fatal -1316. The second camera reaches the core through
     * startScreenCapture on SUB, the same call screen share uses, with its own renderer and
     * encoder params from cameraSendVideoConfig2.
     */
    @Override
    public void startLocalPreview2(String cameraId, BRTCVideoView view) {
        LogUtil.i(TAG, "startLocalPreview2 with camera id: " + cameraId);

        // Check if input camera id is already open
        if (cameraCapturerWrapper != null) {
            String cameraIdOnlyStartedWithStartLocalPreview = cameraCapturerWrapper.getCurrentSelectCameraName();
            if (!TextUtils.isEmpty(cameraIdOnlyStartedWithStartLocalPreview)) {
                if (cameraIdOnlyStartedWithStartLocalPreview.equals(cameraId)) {
                    LogUtil.w(TAG, "[" + cameraId + "] has been opened with startLocalPreview(), set another one please");
                    reportError(-1316, "[" + cameraId + "] has been opened", true);
                    return;
                }
            }
        }

        // Stored before preparing, but used only if the second wrapper does not exist yet.
        preferredCameraId2 = cameraId;
        if (!prepareCameraCaptureWrapper2()) {
            LogUtil.e(TAG, "Fatal error when prepare camera capture wrapper #2");
            return;
        }
        videoViewManager.addVideoRendererWithBrtcVideoView(view, roomConfig.userId, true, false, BRTCVideoViewManager.VideoRenderType.SUB, null);
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startLocalPreview: brtcVideoRenderer is null");
            return;
        }
        // onFirstVideoFrame is posted with the ordinal of SUB as the stream type.
        brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> {
                    listenerProxy.onFirstVideoFrame(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB.ordinal(), width, height);
                });
            }
        }, (BRTCAdaptCanvas) view));

        BRTCCoreVideoEncParam param = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(cameraSendVideoConfig2.orientationMode))
                .build();
        cameraCapturerWrapper2.startCapture(
                cameraSendVideoConfig2.resolution.width,
                cameraSendVideoConfig2.resolution.height,
                cameraSendVideoConfig2.frameRate);
        LogUtil.d(TAG, "startLocalPreview2: VideoSource = " + cameraCapturerWrapper2.getNativeVideoSourcePointer()
                + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        // Capture and rendering start before the core receives the source and sink pointers.
        brtcVideoRenderer.startRender();
        BRTCCoreService.startScreenCapture(BRTCCoreVideoStreamType.SUB, param,
                cameraCapturerWrapper2.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
    }

    @Override
    public boolean startPlayMusic(BRTCAudioEffectManager.BRTCAudioMusicParam param) {
        BRTCCoreAudioMusicParam coreParam = new BRTCCoreAudioMusicParam.Builder().musicId(param.id)
                .musicSourcePath(param.path)
                .loopCount(param.loopCount)
                .publish(param.publish)
                .isShortFile(param.isShortFile)
                .startTimeInMs(param.startTimeMS)
                .endTimeInMs(param.endTimeMS).build();
        BRTCCoreService.startPlayMusic(coreParam);
        return false;
    }

    @Override
    public void startRemoteView(String userId, int streamType, BRTCVideoView videoView) {
        startRemoteViewInternal(userId, streamType, videoView, null);
    }

    @Override
    public void startRemoteView(String userId, int streamType, SurfaceView videoView) {
        startRemoteViewInternal(userId, streamType, null, videoView);
    }

    @Override
    public void startScreenCapture(int streamType, BRTCVideoView renderView, BRTCSendVideoConfig screenVideoConfig, BRTCScreenShareConfig screenShareParams) {
        apiCallStartScreenCapture = true;
        startScreenCaptureInternal(streamType, renderView, screenVideoConfig, screenShareParams);
    }

    /**
     * Stops camera capture, the preview views and the core preview, and removes the BIG renderer,
     * but leaves apiCallStartCameraCapture untouched. That is what lets screen capture stop the
     * camera internally and have it restarted later.
     */
    private void stopLocalPreviewInternal() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地预览");
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.stopCapture();
        }

        if ((localPreviewVideoView != null) && (localPreviewVideoView.get() != null)) {
            localPreviewVideoView.get().stopRender();
        }

        BRTCCoreService.stopLocalPreview();

        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);

        if ((apiCallStartScreenCapture) && (screenStreamType == BRTCCoreVideoStreamType.BIG)) {

        }
    }

    /**
     * Stops the screen capturer and the core SUB path and removes the local SUB renderer. The
     * second camera's renderer uses the same userId and SUB key, so it is removed here too. In SUB
     * mode the SUB stream is muted; in BIG mode the camera preview restarts with the remembered
     * views if the app had asked for it.
     */
    private void stopScreenCaptureInternal() {
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.stopCapture();
        }
        BRTCCoreService.stopScreenCapture();
        if (videoViewManager != null) {
            BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
            if (brtcVideoRenderer != null) {
                brtcVideoRenderer.stopRender();
            }
            videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        }
        if (screenStreamType == BRTCCoreVideoStreamType.SUB) {
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
        }
        // Restart local preview only in REPLACE mode
        if (screenStreamType == BRTCCoreVideoStreamType.BIG) {
            if (apiCallStartCameraCapture) {
                LogUtil.i(TAG, "Restart local video preview after stopping screen capture");
                startLocalPreviewInternal(localPreviewVideoView == null ? null : localPreviewVideoView.get(),
                        localPreviewSurfaceView == null ? null : localPreviewSurfaceView.get());
            }
        }
    }

    /**
     * Replaces any running statistics thread, then runs the first tick directly on the calling
     * thread; later ticks run on the new thread.
     */
    private void startStatisticsReport() {
        stopStatisticsReport();
        statisticsThread = new HandlerThread("VloudStatisticsThread");
        statisticsThread.start();
        statisticsHandler = new Handler(statisticsThread.getLooper());
        timerStatistics();
    }

    /**
     * quitSafely lets messages that are already due still run, then the join waits up to 4000 ms.
     * Nulling statisticsHandler stops timerStatistics and the core statistics callbacks from
     * posting more work.
     */
    private void stopStatisticsReport() {
        if (statisticsThread != null) {
            statisticsThread.quitSafely();
            try {
                statisticsThread.join(4000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                statisticsThread.interrupt();
            }
            statisticsThread = null;
            statisticsHandler = null;
        }
    }

    /**
     * Builds one report per tick. Scalars are copied, and the per-stream arrays are moved out and
     * cleared under the lock, so each report lists only entries collected since the previous tick.
     * Ticks follow a fixed grid: starting at 1000 with timestamp 1000, the delay is 2000 and the
     * timestamp becomes 3000; a tick that runs at 3005 then waits 1995 ms. A late tick posts with
     * delay 0.
     */
    private void timerStatistics() {
        if (statisticsHandler == null) {
            return;
        }
        // Removing the pending runnable first keeps at most one tick queued, even when
        // startStatisticsReport calls this directly.
        statisticsHandler.removeCallbacks(statisticsProcess);

        BRTCStatistics statistics = new BRTCStatistics();
        synchronized (statisticsLock) {
            statistics.appCpu = CpuUtil.getAppCpuUsage();
            statistics.rtt = externalStatistics.rtt;
            statistics.upLoss = externalStatistics.upLoss;
            statistics.downLoss = externalStatistics.downLoss;
            statistics.sendBytes = externalStatistics.sendBytes;
            statistics.receiveBytes = externalStatistics.receiveBytes;
            statistics.localArray.addAll(externalStatistics.localArray);
            statistics.remoteArray.addAll(externalStatistics.remoteArray);
            externalStatistics.remoteArray.clear();
            externalStatistics.localArray.clear();
        }
        Log.v(NATIVE_TAG_STATS_REPORT, statistics.toString());
        listenerProxy.onStatistics(statistics);
        if (sdkDebugPanel != null) {
            sdkDebugPanel.updateStatistics(statistics);
        }
        if (statisticsProcessTimestamp == 0) {
            statisticsProcessTimestamp = System.currentTimeMillis();
        }
        long scheduleDelay = statisticsProcessTimestamp + STATISTICS_DELAY - System.currentTimeMillis();
        statisticsHandler.postDelayed(statisticsProcess, scheduleDelay > 0 ? scheduleDelay : 0);
        statisticsProcessTimestamp += STATISTICS_DELAY;
    }

    /**
     * Clears the tracked source only when the id matches, so stopping another id leaves open()'s
     * bookkeeping unchanged.
     */
    @Override
    public int stop(int id) {
        if (id == currentMediaSourceId) {
            currentMediaSourceId = 0;
        }
        return BRTCCoreMediaPlayer.stop(id);
    }

    /**
     * Clears isStartLocalAudio before an Auto volume type is re-run, which moves the usage back to
     * media. The fake audio source is disabled only if audio had been started.
     */
    @Override
    public void stopLocalAudio() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地音频");
        LogUtil.i(TAG, "stopLocalAudio");
        BRTCCoreService.stopLocalAudio();
        boolean currentAudioMode = isStartLocalAudio;
        isStartLocalAudio = false;
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }
        if (currentAudioMode) {
            LogUtil.i(TAG, "Disable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(false);
        }
    }

    /**
     * Public stop: clears both the app's camera request and the custom-video preview flag before
     * the internal stop. A later screen capture stop therefore does not restart the camera.
     */
    @Override
    public void stopLocalPreview() {
        apiCallStartCameraCapture = false;
        isStartPreviewCalledWhenSendCustomVideoData = false;
        stopLocalPreviewInternal();
    }

    /**
     * The second camera wrapper is stopped but kept for reuse. The core SUB path is stopped, the
     * SUB renderer removed and the SUB stream muted.
     */
    @Override
    public void stopLocalPreview2() {
        if (cameraCapturerWrapper2 != null) {
            cameraCapturerWrapper2.stopCapture();
        }
        BRTCCoreService.stopScreenCapture();
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);

        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
    }

    @Override
    public void stopPlayMusic(int id) {
        BRTCCoreService.stopPlayMusic(id);
    }

    /**
     * The core stops sending to the sink before the renderer is stopped and removed.
     */
    @Override
    public void stopRemoteView(String userId, int streamType) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "停止显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);
        super.stopRemoteView(userId, streamType);
        BRTCCoreService.stopRemoteView(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType));
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
    }

    @Override
    public void stopScreenCapture() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止屏幕共享");
        apiCallStartScreenCapture = false;
        stopScreenCaptureInternal();
    }

    /**
     * The isFront argument is not used: the wrapper toggles the camera, and isFrontFacing updates
     * only when onCameraSwitchDone arrives. Always returns 0.
     */
    @Override
    public int switchCamera(boolean isFront) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "切换摄像头，是否前置：" + isFront);
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.switchCamera();
        }
        return 0;
    }

    /**
     * Records the id in the wrapper as preferred, then switches to it; nothing happens without a
     * wrapper.
     */
    private void switchCameraById(String cameraId) {
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setPreferredCameraId(cameraId);
            cameraCapturerWrapper.switchCameraWithId(cameraId);
        }
    }

    /**
     * preferredCameraId changes at once, but the switch itself is posted and runs after the
     * current task.
     */
    @Override
    public void switchMultipleCamera(String cameraId) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "切换摄像头，摄像头 ID：" + cameraId);
        LogUtil.i(TAG, "switchMultipleCamera: cameraId: " + cameraId);
        preferredCameraId = cameraId;
        postTask(() -> switchCameraById(cameraId));
    }

    @Override
    public void switchRole(BRTCDef.BRTCRoleType role) {
        BRTCCoreService.switchRole(role == BRTCDef.BRTCRoleType.BRTCRoleAnchor ?
                BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE);
    }

    /**
     * Builds the join custom info JSON; returns an empty string if a put fails.
     */
    private String getCustomInfoStrForJoinRoom() {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("comments", comments);
            customInfo.put("platform", "Android");
            customInfo.put("network", NetworkUtils.getNetworkType());
            customInfo.put("version", "3.10.4-uni");
        } catch (JSONException e) {
            return "";
        }
        return customInfo.toString();
    }

    /**
     * Swaps the view of an existing remote renderer and installs a new first-frame listener for
     * that view. If there is no renderer, nothing happens.
     */
    @Override
    public void updateRemoteView(String uid, int streamType, BRTCVideoView videoView) {
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(uid,
                BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.updateVideoView(videoView);
            brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
                @Override
                public void onFrameSize(int width, int height) {
                    postTask(() -> {
                        listenerProxy.onFirstVideoFrame(uid, streamType, width, height);
                    });
                }
            }, (BRTCAdaptCanvas) videoView));
        }
    }

    /**
     * Refused while custom video capture is on. A running BIG screen capture is stopped first,
     * because the camera is about to take the BIG stream. Views are remembered only when non-null,
     * so a restart after screen share reuses the last ones. A SurfaceView takes precedence over a
     * BRTCVideoView. The camera starts with cameraSendVideoConfig, rendering starts, and the core
     * gets the source and sink pointers last.
     */
    private void startLocalPreviewInternal(BRTCVideoView videoView, SurfaceView surfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开启本地预览，是否前置：" + isFrontFacing);
        if (isCustomVideoCaptureEnabled) {
            LogUtil.w(TAG, "Not allowed to call startLocalPreview when custom video capture is enabled");
            return;
        }
        if (videoCapturerFactory == null) {
            LogUtil.e(TAG, "startLocalPreview: videoCapturerFactory is null");
            return;
        }
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }

        if (screenCaptureWrapper != null && screenCaptureWrapper.isCaptureStarted() &&
                screenCaptureWrapper.isEnabled() && screenStreamType == BRTCCoreVideoStreamType.BIG) {
            LogUtil.i(TAG, "Stop screen capture before starting local preview on REPLACE mode");
            stopScreenCaptureInternal();
        }

        if (!prepareCameraCaptureWrapper()) {
            LogUtil.e(TAG, "Fatal error when prepare camera capture wrapper");
            return;
        }

        if (videoView != null) {
            localPreviewVideoView = new WeakReference<>(videoView);
        }

        if (surfaceView != null) {
            localPreviewSurfaceView = new WeakReference<>(surfaceView);
        }

        if (surfaceView != null) {
            videoViewManager.addVideoRendererWithSurfaceView(surfaceView, roomConfig.userId, true, BRTCVideoViewManager.VideoRenderType.BIG, null);
        } else {
            videoViewManager.addVideoRendererWithBrtcVideoView(videoView, roomConfig.userId, true, false, BRTCVideoViewManager.VideoRenderType.BIG, null);
        }
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startLocalPreview: brtcVideoRenderer is null");
            return;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }

        brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> {
                    listenerProxy.onFirstVideoFrame(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height);
                });
            }
        }, (BRTCAdaptCanvas) videoView));
        cameraCapturerWrapper.startCapture(
                cameraSendVideoConfig.resolution.width,
                cameraSendVideoConfig.resolution.height,
                cameraSendVideoConfig.frameRate);
        LogUtil.d(TAG, "startLocalPreview: VideoSource = " + cameraCapturerWrapper.getNativeVideoSourcePointer()
                + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        brtcVideoRenderer.startRender();
        // Marks the core preview as started so that sendCustomVideoData does not start it again.
        isStartPreviewCalledWhenSendCustomVideoData = true;
        BRTCCoreService.startLocalPreview(cameraCapturerWrapper.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * Adds a renderer only when a view is given. With both views null, an existing renderer for
     * this user and stream is reused; without one, the call just logs. Rendering starts before the
     * core is given the sink.
     */
    private void startRemoteViewInternal(String userId, int streamType, BRTCVideoView videoView, SurfaceView surfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "请求显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType);
        if (videoView != null) {
            videoViewManager.addVideoRendererWithBrtcVideoView(videoView, userId, false, true, renderType, null);
        } else if (surfaceView != null) {
            videoViewManager.addVideoRendererWithSurfaceView(surfaceView, userId, false, renderType, null);
        }
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId, renderType, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startRemoteView: Failed to get BRTCVideoRenderer with streamType(" + streamType + ")");
            return;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        // Build first render listener to notify onFirstVideoFrame event
        brtcVideoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> {
                    listenerProxy.onFirstVideoFrame(userId, streamType, width, height);
                });
            }
        }, (BRTCAdaptCanvas) videoView));

        brtcVideoRenderer.startRender();
        Log.d(TAG, "startRemoteView: " + userId + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        BRTCCoreService.startRemoteView(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType), brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * Creates the screen wrapper and its listeners once, then adds the local SUB renderer and
     * records the stream type. In BIG mode it stops the camera, then starts capture, the optional
     * floating window, rendering and finally the core path. screenVideoConfig is dereferenced
     * unconditionally, while a null screenShareParams only skips the debug log and the floating
     * window.
     */
    private void startScreenCaptureInternal(int streamType, BRTCVideoView renderView, BRTCSendVideoConfig screenVideoConfig, BRTCScreenShareConfig screenShareParams) {
        if (screenShareParams != null) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "开始屏幕共享，流类型：" + streamType + "，共享参数：" + screenVideoConfig.toString() + "，是否设置了悬浮窗：" + (screenShareParams.floatingView == null ? "否" : "是"));
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        if (screenCaptureWrapper == null) {
            // 创建屏幕采集的Wrapper
            screenCaptureWrapper = (BRTCScreenCaptureWrapper) videoCapturerFactory.createVideoCapturer(BRTCVideoCapturerFactory.VideoCaptureType.SCREEN,
                    new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String message) {
                            reportPlatformError(-2006, message);
                        }
                    });
            if (screenCaptureWrapper == null) {
                LogUtil.e(TAG, "Failed to create ScreenCaptureWrapper");
                return;
            }
            screenCaptureWrapper.setScreenCapturerEventListener(new BRTCScreenCaptureWrapper.ScreenCapturerEventListener() {
                @Override
                public void onScreenCaptureStarted() {
                    LogUtil.i(TAG, "#onScreenCaptureStarted");
                }

                @Override
                public void onScreenCaptureStoped(BRTCScreenCaptureWrapper.ScreenStopReason reason) {
                    // The capturer's stop reason value is forwarded to the app on a posted task;
                    // the started event is only logged.
                    postTask(() -> {
                        LogUtil.i(TAG, "#onScreenCaptureStoped: " + reason);
                        listenerProxy.onScreenCaptureStoped(reason.value);
                    });
                }

                @Override
                public void onScreenCaptureError(BRTCScreenCaptureWrapper.ScreenShareErrorCode errorCode, String errorMessage) {
                    LogUtil.i(TAG, "#onScreenCaptureStarted, code=" + errorCode + ", description: " + errorMessage);
                    // Only these setup and state errors are escalated as fatal -1308; other screen
                    // errors are just logged.
                    switch (errorCode) {
                        case INVALID_MEDIA_PROJECTION_REQUEST_CODE:
                        case MEDIA_PROJECTION_PERMISSION_DENIED:
                        case INVALID_STATE:
                        case ALREADY_START:
                        case NOT_READY:
                            reportError(-1308, errorMessage, true);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        videoViewManager.addVideoRendererWithBrtcVideoView(renderView, roomConfig.userId, true, true, BRTCVideoViewManager.VideoRenderType.SUB, null);
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e(TAG, "startLocalPreview: brtcVideoRenderer is null");
            return;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        // Stored before the camera check below, which depends on it; stopScreenCaptureInternal
        // reads it later.
        screenStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamType);

        // Uses the internal stop so that apiCallStartCameraCapture survives and
        // stopScreenCaptureInternal can bring the camera back.
        if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted() &&
                screenStreamType == BRTCCoreVideoStreamType.BIG) {
            LogUtil.i(TAG, "Stop local video preview before starting screen capture on REPLACE mode");
            stopLocalPreviewInternal();
        }

        BRTCCoreVideoEncParam param = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(screenVideoConfig.resolution.width)
                .videoHeight(screenVideoConfig.resolution.height)
                .videoBitrate(screenVideoConfig.bitrate)
                .videoFps(screenVideoConfig.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(screenVideoConfig.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(screenVideoConfig.orientationMode))
                .build();

        screenCaptureWrapper.startCapture(
                screenVideoConfig.resolution.width,
                screenVideoConfig.resolution.height,
                screenVideoConfig.frameRate);
        if (screenShareParams != null) {
            screenCaptureWrapper.showFloatingWindow(screenShareParams.floatingView);
        }
        brtcVideoRenderer.startRender();
        BRTCCoreService.startScreenCapture(this.screenStreamType, param,
                screenCaptureWrapper.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
        if (this.screenStreamType == BRTCCoreVideoStreamType.SUB) {
            // Unmute SUB video
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, false);
        }
    }

    @Override
    public void pullUsers(int roll_time) {
    }

    /**
     * The single observer given to the core for every music id. Events for ids with no stored app
     * observer are dropped, and the ConcurrentHashMap lets additions and lookups run without a
     * lock.
     */
    public class InternalMusicPlayObserver implements BRTCCoreMusicPlayObserver {
        private final Map<Integer, BRTCAudioEffectManager.BRTCMusicPlayObserver> musicPlayObservers;

        private InternalMusicPlayObserver() {
            musicPlayObservers = new ConcurrentHashMap<>();
        }

        public void addMusicPlayObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver observer) {
            musicPlayObservers.put(musicId, observer);
        }

        @Override
        public void onComplete(int musicID, int errCode) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver observer = musicPlayObservers.get(musicID);
            if (observer != null) {
                observer.onComplete(musicID, errCode);
            }
        }

        @Override
        public void onPlayProgress(int musicID, long curPtsMS, long durationMS) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver observer = musicPlayObservers.get(musicID);
            if (observer != null) {
                observer.onPlayProgress(musicID, curPtsMS, durationMS);
            }
        }

        @Override
        public void onStart(int musicID, int errCode) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver observer = musicPlayObservers.get(musicID);
            if (observer != null) {
                observer.onStart(musicID, errCode);
            }
        }

        /**
         * Unregisters every known id from the core but keeps the map entries.
         */
        public void releaseAllObservers() {
            for (Integer musicId : musicPlayObservers.keySet()) {
                BRTCCoreService.setMusicObserver(musicId, null);
            }
        }
    }

    private final InternalMusicPlayObserver internalMusicPlayObserver = new InternalMusicPlayObserver();
    /**
     * Accumulator for core statistics, guarded by statisticsLock.
     */
    private final BRTCStatistics externalStatistics = new BRTCStatistics();
    /**
     * Receives all core events. Most are posted with postTask to the matching handle* method,
     * which logs and calls listenerProxy. onExitRoom goes to the main thread through
     * HandlerManager, and statistics go to the statistics thread or are dropped when it is not
     * running. Core errors are reported as non-fatal.
     */
    private BRTCCoreCallbackListener brtcCoreCallbackListener = new BRTCCoreCallbackListener() {
        private static final String NATIVE_CB_TAG = "BRTC-native-CB";

        @Override
        public void onError(int errorCode, String errorMsg) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError,
                    "Native 层回调错误，错误码：" + errorCode + "，错误描述：" + errorMsg);
            reportError(errorCode, errorMsg, false);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg) {
            LogUtil.i(NATIVE_CB_TAG, "onWarning: " + warningCode + ", " + warningMsg);
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn,
                    "Native 层回调警告，警告码：" + warningCode + "，警告描述：" + warningMsg);
        }

        @Override
        public void onEnterRoom(int result) {
            postTask(() -> handleEnterRoom(result));
        }

        @Override
        public void onExitRoom(int reason) {
            HandlerManager.instance().runTaskOnMainThread(() -> handleExitRoom(reason));
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onSwitchRole 事件");
            postTask(() -> handleSwitchRole(errCode, errMsg));
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onRemoteUserEnterRoom 事件，用户ID：" + userId);
            postTask(() -> handleRemoteUserEnterRoom(userId));
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onRemoteUserLeaveRoom 事件，用户ID：" + userId + "，离开原因：" + reason);
            postTask(() -> handleRemoteUserLeaveRoom(userId, reason));
        }

        @Override
        public void onRemoteVideoFallback(String userId, boolean isFallback) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onRemoteVideoFallback 事件，用户ID：" + userId
                            + "，回退还是恢复：" + isFallback);
            postTask(() -> handleRemoteVideoFallback(userId, isFallback));
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onUserVideoAvailable 事件，用户ID：" + userId
                            + "，是否可用：" + available);
            postTask(() -> handleUserVideoAvailable(userId, available));
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onUserSubStreamAvailable 事件，用户ID：" + userId
                            + "，是否可用：" + available);
            postTask(() -> handleUserSubStreamAvailable(userId, available));
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onUserAudioAvailable 事件，用户ID：" + userId
                            + "，是否可用：" + available);
            postTask(() -> handleUserAudioAvailable(userId, available));
        }

        @Override
        public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType type, int width, int height) {
            LogUtil.d(NATIVE_CB_TAG, "onUserVideoSizeChanged: " + userId + ", " + type + ", " + width + ", " + height);
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onUserVideoSizeChanged 事件，用户ID：" + userId
                            + "，流类型：" + type
                            + "，新宽高：" + width + "x" + height);
        }

        @Override
        public void onFirstVideoFrameDecoded(String userId, int width, int height, int elapsedInMs) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onFirstVideoFrameDeocded 事件，用户ID：" + userId
                            + "，视频分辨率：" + width + "x" + height
                            + "，耗时：" + elapsedInMs);
            postTask(() -> handleFirstVideoFrameDecoded(userId, width, height, elapsedInMs));
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onFirstAudioFrame 事件，用户ID：" + userId);
            postTask(() -> handleFirstAudioFrame(userId));
        }

        @Override
        public void onLocalVideoFallback(boolean isFallback) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onLocalVideoFallback 事件，回退还是恢复：" + isFallback);
            postTask(() -> handleLocalVideoFallback(isFallback));
        }

        @Override
        public void onUserVoiceVolume(BRTCCoreVolumeInfo[] infoList, int volume, int totalVolume) {
            Log.v(NATIVE_CB_TAG, "onUserVoiceVolume: " + volume + ", " + totalVolume);
            postTask(() -> handleUserVoiceVolume(infoList, totalVolume));
        }

        @Override
        public void onControlStreamFailed(String streamUserId, BRTCCoreVideoStreamType streamType, int ctrlType, boolean success) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError,
                    "Native 层回调 onControlStreamFailed 事件，用户ID：" + streamUserId
                            + ", 流类型：" + streamType
                            + ", 控制类型：" + ctrlType
                            + ", 是否静音：" + success);
            postTask(() -> handleControlStreamFailed(streamUserId, streamType, ctrlType, success));
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onSendFirstLocalAudioFrame 事件");
            postTask(() -> handleSendFirstLocalAudioFrame());
        }

        @Override
        public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onSendFirstLocalVideoFrame 事件，流类型：" + streamType);
            postTask(() -> handleSendFirstLocalVideoFrame(streamType));
        }

        @Override
        public void onScreenCaptureStarted() {
            postTask(() -> handleScreenCaptureStarted());
        }

        @Override
        public void onScreenCaptureStoped(int reason) {
            postTask(() -> handleScreenCaptureStoped(reason));
        }

        @Override
        public void onScreenCaptureResumed(int reason) {
            postTask(() -> handleScreenCaptureResumed(reason));
        }

        @Override
        public void onScreenCapturePaused(int reason) {
            postTask(() -> handleScreenCapturePaused(reason));
        }

        @Override
        public void onTryToReconnect() {
            postTask(() -> handleTryToReconnect());
        }

        @Override
        public void onSyncRoom() {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onSyncRoom 事件");
            postTask(() -> handleSyncRoom());
        }

        @Override
        public void onConnectionRecovery() {
            postTask(() -> handleConnectionRecovery());
        }

        @Override
        public void onNetworkQuality(BRTCCoreCollectionQuality[] qualities) {
            Log.v(NATIVE_CB_TAG, "onNetworkQuality: " + qualities.length);
            // An empty quality list is dropped without notifying the app.
            if (qualities.length == 0) {
                return;
            }
            postTask(() -> handleNetworkQuality(qualities));
        }

        @Override
        public void onStatistics(BRTCCoreStatistics statistics) {
            Log.v(NATIVE_CB_TAG, "BRTCCoreStatistics: " + statistics);
            if (statisticsHandler != null) {
                statisticsHandler.post(() -> handleStatistics(statistics));
            }
        }

        @Override
        public void onConnectionLost() {
            postTask(() -> handleConnectionLost());
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String data) {
            Log.v(NATIVE_CB_TAG, "onRecvCustomCmdMsg: " + userId + ", " + cmdID + ", " + seq + ", " + data);
            postTask(() -> handleRecvCustomCmdMsg(userId, cmdID, seq, data));
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            Log.v(NATIVE_CB_TAG, "onMissCustomCmdMsg: " + userId + ", " + cmdID + ", " + errCode + ", " + missed);
            postTask(() -> handleMissCustomCmdMsg(userId, cmdID, errCode, missed));
        }

        @Override
        public void onRecvSEIMsg(String userId, String message) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onRecvSEIMsg 事件");
            Log.v(TAG, "onRecvSEIMsg: " + userId + ", [" + message + "]");
            // Empty SEI messages are dropped after logging.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            postTask(() -> handleRecvSEIMsg(userId, message));
        }

        @Override
        public void onQueryUser(String[] pushingUsers, String[] notPushingUsers) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                    "Native 层回调 onQueryUser 事件");
            postTask(() -> handleQueryUser(pushingUsers, notPushingUsers));
        }

        // Runs whatever the result code is: logs AVC codec info when available, notifies the app,
        // then starts statistics reporting.
        private void handleEnterRoom(int result) {
            LogUtil.i(NATIVE_CB_TAG, "onEnterRoom: " + result);
            String codecInfo = BRTCUtility.getAvcMediaCodecInfo();
            if (!codecInfo.isEmpty()) {
                BRTCUtils.reportAndLogout2("BRTC-Impl", BRTCCoreLogLevel.INFO,
                        BRTCCoreLogModuleTag.LM_VDM, "logMediaCodecInfo: " + codecInfo);
            }
            listenerProxy.onEnterRoom(result);

            startStatisticsReport();
        }

        private void handleExitRoom(int reason) {
            LogUtil.i(NATIVE_CB_TAG, "onExitRoom: " + reason);
            listenerProxy.onExitRoom(reason);
        }

        private void handleSwitchRole(int errCode, String errMsg) {
            LogUtil.i(NATIVE_CB_TAG, "onSwitchRole: " + errCode + ", " + errMsg);
            listenerProxy.onSwitchRole(errCode, errMsg);
        }

        private void handleRemoteUserEnterRoom(String userId) {
            LogUtil.i(NATIVE_CB_TAG, "onRemoteUserEnterRoom: " + userId);
            listenerProxy.onRemoteUserEnterRoom(userId);
            if (sdkDebugPanel != null) {
                sdkDebugPanel.addRemoteUserCardItem(userId);
            }
        }

        private void handleRemoteUserLeaveRoom(String userId, int reason) {
            LogUtil.i(NATIVE_CB_TAG, "onRemoteUserLeaveRoom: " + userId + ", " + reason);
            listenerProxy.onRemoteUserLeaveRoom(userId, reason);
            if (sdkDebugPanel != null) {
                sdkDebugPanel.removeRemoteUserCardItem(userId);
            }
        }

        private void handleRemoteVideoFallback(String userId, boolean isFallback) {
            LogUtil.i(NATIVE_CB_TAG, "onRemoteVideoFallback: " + userId + ", " + isFallback);
            listenerProxy.onRemoteVideoFallback(userId, isFallback);
        }

        private void handleUserVideoAvailable(String userId, boolean available) {
            LogUtil.i(NATIVE_CB_TAG, "onUserVideoAvailable: " + userId + ", " + available);
            listenerProxy.onUserVideoAvailable(userId, available);
        }

        private void handleUserSubStreamAvailable(String userId, boolean available) {
            LogUtil.i(NATIVE_CB_TAG, "onUserSubStreamAvailable: " + userId + ", " + available);
            listenerProxy.onUserSubStreamAvailable(userId, available);
        }

        private void handleUserAudioAvailable(String userId, boolean available) {
            LogUtil.i(NATIVE_CB_TAG, "onUserAudioAvailable: " + userId + ", " + available);
            listenerProxy.onUserAudioAvailable(userId, available);
        }

        private void handleFirstVideoFrameDecoded(String userId, int width, int height, int elapsedInMs) {
            LogUtil.i(NATIVE_CB_TAG, "onFirstVideoFrameDeocded: " + userId + ", "
                    + width + "x" + height + ", " + elapsedInMs + "ms");
            listenerProxy.onFirstVideoFrameDecoded(userId, width, height, elapsedInMs);
        }

        private void handleFirstAudioFrame(String userId) {
            LogUtil.i(NATIVE_CB_TAG, "onFirstAudioFrame: " + userId);
            listenerProxy.onFirstAudioFrame(userId);
        }

        private void handleLocalVideoFallback(boolean isFallback) {
            LogUtil.i(NATIVE_CB_TAG, "onLocalVideoFallback: " + isFallback);
            listenerProxy.onLocalVideoFallback(isFallback);
        }

        // Converts each core volume entry to the public type. Only totalVolume is forwarded; the
        // separate volume argument reaches only the log.
        private void handleUserVoiceVolume(BRTCCoreVolumeInfo[] infoList, int totalVolume) {
            ArrayList<BRTCDef.BRTCVolumeInfo> volumeInfoList = new ArrayList<>();
            for (int i = 0; i < infoList.length; ++i) {
                BRTCDef.BRTCVolumeInfo entry = new BRTCDef.BRTCVolumeInfo(infoList[i].getUserId(), infoList[i].getVolume());
                volumeInfoList.add(entry);
            }
            listenerProxy.onUserVoiceVolume(volumeInfoList, totalVolume);
        }

        private void handleControlStreamFailed(String streamUserId, BRTCCoreVideoStreamType streamType, int ctrlType, boolean success) {
            LogUtil.i(NATIVE_CB_TAG, "onControlStreamFailed: " + streamUserId + ", " + streamType + ", " + ctrlType + ", " + success);
            // Stream types reach the app as the core's native index.
            listenerProxy.onControlStreamFailed(streamUserId, streamType.getNativeIndex(), ctrlType, success);
        }

        private void handleSendFirstLocalAudioFrame() {
            LogUtil.i(NATIVE_CB_TAG, "onSendFirstLocalAudioFrame");
            listenerProxy.onSendFirstLocalAudioFrame();
        }

        private void handleSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
            LogUtil.i(NATIVE_CB_TAG, "onSendFirstLocalVideoFrame: " + streamType);
            listenerProxy.onSendFirstLocalVideoFrame(streamType.getNativeIndex());
        }

        private void handleScreenCaptureStarted() {
            LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureStarted");
            listenerProxy.onScreenCaptureStarted();
        }

        private void handleScreenCaptureStoped(int reason) {
            LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureStoped: " + reason);
            listenerProxy.onScreenCaptureStoped(reason);
        }

        // The listener methods take no reason, so the reason appears only in the log.
        private void handleScreenCaptureResumed(int reason) {
            LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureResumed: " + reason);
            listenerProxy.onScreenCaptureResumed();
        }

        private void handleScreenCapturePaused(int reason) {
            LogUtil.i(NATIVE_CB_TAG, "onScreenCapturePaused: " + reason);
            listenerProxy.onScreenCapturePaused();
        }

        private void handleTryToReconnect() {
            LogUtil.i(NATIVE_CB_TAG, "onTryToReconnect");
            listenerProxy.onTryToReconnect();
        }

        private void handleSyncRoom() {
            LogUtil.i(NATIVE_CB_TAG, "onSyncRoom");
            listenerProxy.onRoomSynced(roomConfig.roomId);
        }

        private void handleConnectionRecovery() {
            LogUtil.i(NATIVE_CB_TAG, "onConnectionRecovery");
            listenerProxy.onConnectionRecovery();
        }

        private void handleConnectionLost() {
            LogUtil.i(NATIVE_CB_TAG, "onConnectionLost");
            listenerProxy.onConnectionLost();
        }

        // Quality levels map through BRTCNetworkQuality.fromIndex.
        private void handleNetworkQuality(BRTCCoreCollectionQuality[] qualities) {
            ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityInfoArrayList = new ArrayList<>();
            for (int i = 0; i < qualities.length; ++i) {
                BRTCDef.BRTCNetworkQualityInfo info = new BRTCDef.BRTCNetworkQualityInfo(qualities[i].getUserId(),
                        BRTCDef.BRTCNetworkQuality.fromIndex(qualities[i].getQualityLevel()));
                qualityInfoArrayList.add(info);
            }
            listenerProxy.onNetworkQuality(qualityInfoArrayList);
        }

        private void handleStatistics(BRTCCoreStatistics statistics) {
            updateStatistics(statistics);
        }

        // The core delivers the payload as a String, which is turned back into UTF-8 bytes for the
        // app; SEI messages below are handled the same way.
        private void handleRecvCustomCmdMsg(String userId, int cmdID, int seq, String data) {
            listenerProxy.onRecvCustomCmdMsg(userId, cmdID, seq, data.getBytes(StandardCharsets.UTF_8));
        }

        private void handleMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            listenerProxy.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
        }

        private void handleRecvSEIMsg(String userId, String message) {
            listenerProxy.onRecvSEIMsg(userId, message.getBytes(StandardCharsets.UTF_8));
        }

        private void handleQueryUser(String[] pushingUsers, String[] notPushingUsers) {
            LogUtil.i(NATIVE_CB_TAG, "onQueryUser: " + pushingUsers + ", " + notPushingUsers);
            listenerProxy.onQueryUser(roomConfig.roomId, pushingUsers, notPushingUsers);
        }

        // Appends one public entry per local and remote stream to externalStatistics, where
        // entries accumulate until timerStatistics drains them. The scalar totals are overwritten
        // each time, so a report carries the latest values.
        private void updateStatistics(BRTCCoreStatistics statistics) {
            // update local statistics
            for (int i = 0; i < statistics.localStatistics.length; ++i) {
                BRTCStatistics.BRTCLocalStatistics localStatistics = new BRTCStatistics.BRTCLocalStatistics();
                localStatistics.audioBitrate = statistics.localStatistics[i].audioBitrate;
                localStatistics.videoBitrate = statistics.localStatistics[i].videoBitrate;
                localStatistics.audioSampleRate = statistics.localStatistics[i].audioSampleRate;
                localStatistics.frameRate = statistics.localStatistics[i].frameRate;
                localStatistics.width = statistics.localStatistics[i].width;
                localStatistics.height = statistics.localStatistics[i].height;
                localStatistics.streamType = statistics.localStatistics[i].streamType.getNativeIndex();
                synchronized (statisticsLock) {
                    externalStatistics.localArray.add(localStatistics);
                }
            }

            // update remote statistics
            for (int i = 0; i < statistics.remoteStatistics.length; ++i) {
                BRTCStatistics.BRTCRemoteStatistics remoteStatistics = new BRTCStatistics.BRTCRemoteStatistics();
                remoteStatistics.userId = statistics.remoteStatistics[i].userId;
                remoteStatistics.finalLoss = statistics.remoteStatistics[i].finalLoss;
                remoteStatistics.audioBitrate = statistics.remoteStatistics[i].audioBitrate;
                remoteStatistics.videoBitrate = statistics.remoteStatistics[i].videoBitrate;
                remoteStatistics.audioSampleRate = statistics.remoteStatistics[i].audioSampleRate;
                remoteStatistics.frameRate = statistics.remoteStatistics[i].frameRate;
                remoteStatistics.width = statistics.remoteStatistics[i].width;
                remoteStatistics.height = statistics.remoteStatistics[i].height;
                remoteStatistics.jitterBufferDelay = statistics.remoteStatistics[i].jitterBufferDelay;
                remoteStatistics.streamType = statistics.remoteStatistics[i].streamType.getNativeIndex();
                synchronized (statisticsLock) {
                    externalStatistics.remoteArray.add(remoteStatistics);
                }
            }

            synchronized (statisticsLock) {
                externalStatistics.sendBytes = statistics.sendBytes;
                externalStatistics.receiveBytes = statistics.recvBytes;
                externalStatistics.rtt = statistics.rtt;
                externalStatistics.upLoss = statistics.upLoss;
                externalStatistics.downLoss = statistics.downLoss;
            }
        }
    };

    /**
     * Main camera fault handling: freeze, disconnect and error each schedule a restart and report
     * a fatal error (-1324, -1325, -1301). The restart runs after 2000 ms, and each attempt
     * increments the retry count, which a first frame resets to 0. With no frame in between, ten
     * restarts happen and the eleventh fault reports -1326 instead.
     */
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener
            = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
        @Override
        public void onCameraFreezed(String cameraName, String errMsg) {
            LogUtil.w(TAG, "Camera frozen:" + errMsg);
            recoveryCamera();
            reportPlatformError(-1324, errMsg);
        }

        private void recoveryCamera() {
            postDelayedTask(() -> retryCameraRecovery(), CAMERA_EXCEPTION_RETRY_TIME_INTERVAL);
        }

        private void retryCameraRecovery() {
            if (cameraExceptionRecoveryRetryCount < CAMERA_EXCEPTION_RETRY_COUNT) {
                cameraExceptionRecoveryRetryCount++;
                resetPreview();
            } else {
                reportPlatformError(-1326, "Camera exception recovery max retries");
            }
        }

        // Restarts the existing wrapper with the big-stream config; does nothing once leaveRoom
        // has cleared the wrapper.
        private void resetPreview() {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn,
                    "重启摄像头采集");
            if (cameraCapturerWrapper != null) {
                cameraCapturerWrapper.stopCapture();
                cameraCapturerWrapper.startCapture(
                        cameraSendVideoConfig.resolution.width,
                        cameraSendVideoConfig.resolution.height,
                        cameraSendVideoConfig.frameRate);
            }
        }

        @Override
        public void onCameraClosed(String cameraName) {
            LogUtil.i(TAG, "Camera closed");
        }

        @Override
        public void onFirstFrameAvailable(String cameraName) {
            LogUtil.i(TAG, "The first frame captured from camera device");
            cameraExceptionRecoveryRetryCount = 0;
        }

        @Override
        public void onCameraDisconnected(String cameraName) {
            LogUtil.w(TAG, "Camera disconnected");
            recoveryCamera();
            reportPlatformError(-1325, "Camera disconnected");
        }

        @Override
        public void onCameraError(String cameraName, String message) {
            LogUtil.e(TAG, "Camera error: " + message);
            recoveryCamera();
            reportPlatformError(-1301, message);
        }

        @Override
        public void onCameraOpened(String cameraName) {
            // Opening the main camera notifies onCameraDidReady.
            LogUtil.i(TAG, "camera: " + cameraName + " is opened");
            listenerProxy.onCameraDidReady();
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "摄像头成功开启");
        }

        @Override
        public void onCameraOpening(String cameraName) {
            LogUtil.i(TAG, "camera: " + cameraName + " is opening");
        }

        // The boolean is treated as the new front-facing state and passed to the view manager for
        // the local user.
        @Override
        public void onCameraSwitchDone(String cameraName, boolean result) {
            isFrontFacing = result;
            videoViewManager.cameraFacingChanged(roomConfig.userId, result);
        }

        @Override
        public void onCameraSwitchError(String cameraName, String message) {
            LogUtil.e(TAG, "Camera switch error: " + message);
            reportPlatformError(-1316, message);
        }
    };

    /**
     * Second camera events: faults are reported as fatal errors without any restart, and switch
     * errors are only logged.
     */
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener2
            = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
        @Override
        public void onCameraFreezed(String cameraName, String errMsg) {
            LogUtil.e(TAG, "Camera(" + cameraName + ") frozen:" + errMsg);
            reportError(-1324, "Camera(" + cameraName + ") frozen", true);
        }

        @Override
        public void onCameraClosed(String cameraName) {
            LogUtil.w(TAG, "Camera(" + cameraName + ") closed");
        }

        @Override
        public void onCameraOpened(String cameraName) {

        }

        @Override
        public void onCameraDisconnected(String cameraName) {
            LogUtil.e(TAG, "Camera(" + cameraName + ") disconnected");
            reportError(-1325, "", true);
        }

        @Override
        public void onCameraError(String cameraName, String errMsg) {
            LogUtil.i(TAG, "Camera(" + cameraName + ") error: " + errMsg);
            reportError(-1301, errMsg, true);
        }

        @Override
        public void onCameraOpening(String cameraName) {

        }

        @Override
        public void onCameraSwitchDone(String cameraName, boolean isFront) {
            LogUtil.i(TAG, "Camera (" + cameraName + ") onCameraSwitchDone");
        }

        @Override
        public void onCameraSwitchError(String cameraName, String message) {
            LogUtil.e(TAG, "Camera(" + cameraName + ") switch error: " + message);
        }

        @Override
        public void onFirstFrameAvailable(String cameraName) {
            LogUtil.i(TAG, "(" + cameraName + ") The first camera frame available");
        }
    };
}
