/*
 * Gives the app one engine object whose calls are forwarded to a per-room adapter made lazily by
 * adapter(). adapter() builds a fresh BRTCRoomConfig and VloudRTC2 adapter, initialises it, hands
 * it the stored listener and attaches the audio effect manager. exitRoom drops the adapter, so the
 * next call of any method starts a new one. enterRoom and switchRole write into the room config of
 * that adapter before calling it, and the device manager reaches the same adapter through the
 * outer instance.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.adapter.vloudcore.VloudRTC2;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

/**
 * The BRTC engine: hands each call to the engine adapter of the current room (the Vloud core's
 * {@link VloudRTC2}). An adapter serves one room, so after exitRoom the next call makes a new one,
 * and the listener and music observers are handed on to it.
 */
public class BRTCEx extends BRTC {
    private final Context context;
    /**
     * Built once with this engine and attached again to each new adapter, so the app can keep one
     * reference across rooms.
     */
    private final BRTCAudioEffectManager audioEffectManager = new BRTCAudioEffectManager(this);
    private final BRTCDeviceManager deviceManager = new BRTCDeviceManager();
    /**
     * Replaced together with the adapter; enterRoom and switchRole fill in the instance the
     * current adapter was created with.
     */
    private BRTCRoomConfig roomConfig;
    /**
     * Null before first use and after exitRoom; only adapter() creates it.
     */
    private BRTCAdapter adapter;
    /**
     * Kept here so an adapter made later still gets the listener that was set before it existed.
     */
    private BRTCListener listener;

    BRTCEx(Context context) {
        this.context = context;
    }

    BRTCAdapter adapter() {
        if (adapter == null) {
            // A new config for each adapter means room fields are not carried over: a role set by
            // switchRole must be set again after exitRoom.
            roomConfig = new BRTCRoomConfig();
            adapter = VloudRTC2.createVloudRTC(context, roomConfig);
            adapter.init();
            adapter.setListener(listener);
            audioEffectManager.attach(adapter);
        }
        return adapter;
    }

    public void setListener(BRTCListener listener) {
        this.listener = listener;
        // Creates the adapter if none exists yet, so setting a listener before enterRoom already
        // builds the engine.
        adapter().setListener(listener);
    }

    public void setConsoleEnabled(boolean enabled) {
        LogUtil.setConsoleEnabled(enabled);
    }

    public void setLogLevel(BRTCDef.BRTCLogLevel level) {
        // The ordinal is the level LogUtil gets: Debug 0, Info 1, Warn 2, Error 3.
        LogUtil.setLogLevel(level.ordinal());
    }

    public void setLogFile(String path) {
        adapter().setLogPath(path);
    }

    /** JSON of parameter blocks (see {@link BRTCExtraParamsParser}); the changed ones take effect. */
    public void callExperimentalAPI(String json) {
        // The parser is process-wide, so values set here also apply to later adapters; only the
        // fields reported as changed are passed on.
        adapter().extraParamsChanged(BRTCExtraParamsParser.getInstance().parse(json));
    }

    public BRTCAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public BRTCDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void enterRoom(BRTCDef.BRTCParams params) {
        // adapter() must run first because it may replace roomConfig, and the ids must go into the
        // config of the adapter that joins.
        BRTCAdapter engine = adapter();
        roomConfig.appId = params.appId;
        roomConfig.roomId = params.roomId;
        roomConfig.userId = params.userId;
        engine.joinRoom();
    }

    public void exitRoom() {
        if (adapter != null) {
            // Clearing the field makes the next call build a fresh adapter, since one adapter
            // serves one room; a second exitRoom does nothing.
            adapter.leaveRoom();
            adapter = null;
        }
    }

    public void switchRole(BRTCDef.BRTCRoleType role) {
        // Called only to make sure adapter and roomConfig exist before both are used directly.
        adapter();
        roomConfig.role = role;
        adapter.switchRole(role);
    }

    public void muteLocalVideo(boolean mute) {
        adapter().muteLocalVideo(mute);
    }

    public void muteLocalAudio(boolean mute) {
        adapter().muteLocalAudio(mute);
    }

    public void startLocalPreview(SurfaceView view) {
        adapter().startLocalPreview(view);
    }

    public void stopLocalPreview() {
        adapter().stopLocalPreview();
    }

    public void startLocalAudio(BRTCDef.BRTCAudioQuality quality) {
        adapter().startLocalAudio(quality);
    }

    public void stopLocalAudio() {
        adapter().stopLocalAudio();
    }

    public void startRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType, SurfaceView view) {
        // The adapter takes the numeric stream type: Big 0, Small 1, Sub 2.
        adapter().startRemoteView(userId, streamType.getValue(), view);
    }

    public void stopRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        adapter().stopRemoteView(userId, streamType.getValue());
    }

    public void muteAllRemoteAudio(boolean mute) {
        adapter().muteAllRemoteAudio(mute);
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        adapter().muteAllRemoteVideoStreams(mute);
    }

    public void setAudioPlayoutVolume(int volume) {
        adapter().setAudioPlayoutVolume(volume);
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        adapter().enableAudioVolumeEvaluation(intervalMs);
    }

    public void enableVideoCapture(boolean enabled) {
        adapter().enableVideoCapture(enabled);
    }

    public void setVideoEncoderParam(BRTCDef.BRTCVideoEncParam param) {
        adapter().setVideoEncoderParam(toSendVideoConfig(param));
    }

    public void enableEncSmallVideoStream(boolean enabled, BRTCDef.BRTCVideoEncParam param) {
        adapter().enableEncSmallVideoStream(enabled, toSendVideoConfig(param));
    }

    private static BRTCSendVideoConfig toSendVideoConfig(BRTCDef.BRTCVideoEncParam param) {
        BRTCSendVideoConfig config = new BRTCSendVideoConfig();
        config.resolution = new BRTCSendVideoConfig.BRTCVideoResolution(param.width, param.height);
        config.frameRate = param.fps;
        // bandWidth is in kbps and goes across unchanged as bitrate.
        config.bitrate = param.bandWidth;
        // Maps by position: the Auto, Landscape and Portrait ordinals 0 to 2 select
        // ORIENTATION_MODE values in the same order; an ordinal past its values throws
        // ArrayIndexOutOfBoundsException.
        config.orientationMode = BRTCSendVideoConfig.ORIENTATION_MODE.values()[param.resolutionMode.ordinal()];
        return config;
    }

    /** The devices of the current room's engine: audio route and camera. */
    public class BRTCDeviceManager {
        /**
         * Each call goes through the outer adapter(), so it reaches the current room's adapter and
         * creates one if the engine has none; the result is the adapter's return code.
         */
        public int setAudioRoute(BRTCDef.BRTCAudioRoute route) {
            return adapter().setAudioRoute(route);
        }

        public int switchCamera(boolean isFront) {
            return adapter().switchCamera(isFront);
        }
    }
}
