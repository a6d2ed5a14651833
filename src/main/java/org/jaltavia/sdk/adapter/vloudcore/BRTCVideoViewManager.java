package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;
import android.view.SurfaceView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;

/**
 * The renderers of the room's streams, one per user, render type and extra tag (the Bundle's
 * "STREAM_EXTRA_INFO", which gives each media player view its own renderer), and how the local
 * camera's renderer mirrors.
 */
public class BRTCVideoViewManager {
    private static final String STREAM_EXTRA_INFO = "STREAM_EXTRA_INFO";

    /** In the order of the stream types, so that a type's ordinal is its stream type value. */
    public enum VideoRenderType {
        BIG,
        SMALL,
        SUB
    }

    private final InnerStateProvider stateProvider;
    private final Map<String, BRTCVideoRenderer> renderers = new ConcurrentHashMap<>();
    private volatile BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE localMirrorMode = BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE;
    private volatile BRTCDef.BRTCRenderParams localRenderParams;
    private volatile boolean enableVideoBkColored;

    public BRTCVideoViewManager(InnerStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    /** A stream type ({@link BRTCDef.BRTCVideoStreamType#getValue()}) as a render type; unknown ones as BIG. */
    public static VideoRenderType convertBrtcVideoStreamTypeToRenderType(int streamType) {
        return streamType >= 0 && streamType < VideoRenderType.values().length
                ? VideoRenderType.values()[streamType] : VideoRenderType.BIG;
    }

    private static String key(String userId, VideoRenderType type, Bundle extra) {
        String extraInfo = extra == null ? null : extra.getString(STREAM_EXTRA_INFO);
        return userId + "_" + type + (extraInfo == null ? "" : "_" + extraInfo);
    }

    public BRTCVideoRenderer getVideoRenderer(String userId, VideoRenderType type, Bundle extra) {
        return renderers.get(key(userId, type, extra));
    }

    /**
     * Makes the stream's renderer if it has none and adds the view to it (none when view is null).
     * isMediaFile: the stream is not a camera's (screen, media file or a remote user's), so Auto
     * mirroring leaves it as it is.
     */
    public void addVideoRendererWithBrtcVideoView(BRTCVideoView view, String userId, boolean isLocal, boolean isMediaFile, VideoRenderType type, Bundle extra) {
        obtain(userId, isLocal && !isMediaFile, isMediaFile, type, extra).addVideoView(view);
    }

    public void addVideoRendererWithSurfaceView(SurfaceView view, String userId, boolean isLocal, VideoRenderType type, Bundle extra) {
        obtain(userId, isLocal && type == VideoRenderType.BIG, false, type, extra).setSurfaceView(view);
    }

    private BRTCVideoRenderer obtain(String userId, boolean isCamera, boolean isMediaFile, VideoRenderType type, Bundle extra) {
        String key = key(userId, type, extra);
        BRTCVideoRenderer renderer = renderers.get(key);
        if (renderer == null) {
            renderer = new BRTCVideoRenderer(new VideoRenderParams.Builder()
                    .setName(key)
                    .setUserId(userId)
                    .setRenderType(type)
                    .setFrontFacing(isCamera && stateProvider.isFrontCamera())
                    .setOverrideLocalVideoMirrorMode(isCamera ? localMirrorMode : BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE)
                    .setBrtcRenderParams(isCamera ? localRenderParams : null)
                    .setMediaFile(isMediaFile)
                    .setEnableVideoBkColored(enableVideoBkColored)
                    .build());
            renderers.put(key, renderer);
        }
        return renderer;
    }

    public void removeVideoRenderer(String userId, VideoRenderType type, Bundle extra) {
        BRTCVideoRenderer renderer = renderers.remove(key(userId, type, extra));
        if (renderer != null) {
            renderer.release();
        }
    }

    /** For the local camera's renderer, now and later ones. */
    public void setLocalRenderParams(String userId, BRTCDef.BRTCRenderParams params) {
        localRenderParams = params;
        BRTCVideoRenderer renderer = getVideoRenderer(userId, VideoRenderType.BIG, null);
        if (renderer != null) {
            renderer.getRenderParams().brtcRenderParams = params;
            renderer.applyRenderParams();
        }
    }

    /** For the renderer of that remote stream, if there is one. */
    public void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCRenderParams params) {
        BRTCVideoRenderer renderer = getVideoRenderer(userId, convertBrtcVideoStreamTypeToRenderType(streamType.getValue()), null);
        if (renderer != null) {
            renderer.getRenderParams().brtcRenderParams = params;
            renderer.applyRenderParams();
        }
    }

    /** For the local camera's renderer, now and later ones. */
    public void setLocalViewMirror(String userId, BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE mirrorMode) {
        localMirrorMode = mirrorMode;
        BRTCVideoRenderer renderer = getVideoRenderer(userId, VideoRenderType.BIG, null);
        if (renderer != null) {
            renderer.getRenderParams().overrideMirrorMode = mirrorMode;
            renderer.applyRenderParams();
        }
    }

    public void cameraFacingChanged(String userId, boolean isFront) {
        BRTCVideoRenderer renderer = getVideoRenderer(userId, VideoRenderType.BIG, null);
        if (renderer != null) {
            renderer.getRenderParams().isFrontFacing = isFront;
            renderer.applyRenderParams();
        }
    }

    /** For renderers made from now on. */
    public void setEnableVideoBkColored(boolean enabled) {
        enableVideoBkColored = enabled;
    }

    public void dispose() {
        for (String key : renderers.keySet()) {
            BRTCVideoRenderer renderer = renderers.remove(key);
            if (renderer != null) {
                renderer.release();
            }
        }
    }
}
