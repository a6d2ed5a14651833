package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.baijiayun.BaseRenderer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.BRTCCoreService;

/**
 * One stream's rendering. The core hands the stream's frames to the native sink
 * (getNativeSinkPointer); while rendering, each frame goes to the first-frame and render-stats
 * listeners and to every view of the stream: an adapt canvas gets a {@link BRTCVloudCanvas} whose
 * renderer draws it, a SurfaceView that is a renderer draws it itself.
 */
public class BRTCVideoRenderer implements VideoSink {
    private final VideoRenderParams params;
    private final Map<BRTCVideoView, BRTCVloudCanvas> canvases = new ConcurrentHashMap<>();
    private volatile VideoSink firstRenderListener;
    private volatile VideoSink renderStatsListener;
    private volatile boolean rendering;
    private volatile VideoFrame lastFrame;
    private long nativeSink;

    public BRTCVideoRenderer(VideoRenderParams params) {
        this.params = params;
    }

    /** Mirror, fill mode and rotation; after changing them, applyRenderParams() shows the change. */
    public VideoRenderParams getRenderParams() {
        return params;
    }

    /** Also shows the stream in view (an adapt canvas; other views are ignored); returns the number of views. */
    public int addVideoView(BRTCVideoView view) {
        if (view instanceof BRTCAdaptCanvas && !canvases.containsKey(view)) {
            BRTCVloudCanvas canvas = new BRTCVloudCanvas(view.getView().getContext(), params.enableTextureView);
            canvas.setAttachedName(params.name);
            canvas.setEnableVideoColored(params.enableVideoBkColored);
            canvas.setMain(params.renderType == BRTCVideoViewManager.VideoRenderType.BIG);
            canvas.init();
            canvas.setAdaptCanvas(view);
            ((BRTCAdaptCanvas) view).setCanvas(canvas);
            if (params.enableVideoBkColored) {
                view.setEnableVideoColored(true);
            }
            canvases.put(view, canvas);
            applyRenderParams(canvas);
        }
        return canvases.size();
    }

    /** Stops showing the stream in view; returns the number of views left. */
    public int removeVideoView(BRTCVideoView view) {
        BRTCVloudCanvas canvas = canvases.remove(view);
        if (canvas != null) {
            canvas.clearAllViews();
        }
        return canvases.size();
    }

    /** Shows the stream in this view alone. */
    public void updateVideoView(BRTCVideoView view) {
        for (BRTCVideoView old : canvases.keySet()) {
            if (old != view) {
                removeVideoView(old);
            }
        }
        addVideoView(view);
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        params.outSurfaceView = new WeakReference<>(surfaceView);
        applyRenderParams(null);
    }

    public void setFirstRenderListener(FirstRenderListener listener) {
        firstRenderListener = listener;
    }

    public void setRenderStatsListener(VideoSink listener) {
        renderStatsListener = listener;
    }

    public void startRender() {
        rendering = true;
    }

    public void stopRender() {
        rendering = false;
    }

    public synchronized long getNativeSinkPointer() {
        if (nativeSink == 0) {
            nativeSink = BRTCCoreService.createNativeVideoSink(this);
        }
        return nativeSink;
    }

    public void applyRenderParams() {
        for (BRTCVloudCanvas canvas : canvases.values()) {
            applyRenderParams(canvas);
        }
        applyRenderParams(null);
    }

    /** To the canvas, or with null to the SurfaceView when it is a renderer. */
    private void applyRenderParams(BRTCVloudCanvas canvas) {
        boolean[] mirror = params.getMirrorConfig();
        if (canvas != null) {
            canvas.setMirror(mirror[0], mirror[1]);
            canvas.setRenderMode(params.brtcRenderParams.fillMode);
            canvas.setRenderRotation(params.brtcRenderParams.rotation);
        } else if (surfaceView() instanceof BaseRenderer) {
            ((BaseRenderer) surfaceView()).setMirror(mirror[0]);
            ((BaseRenderer) surfaceView()).setMirrorVertically(mirror[1]);
        }
    }

    private SurfaceView surfaceView() {
        return params.outSurfaceView == null ? null : params.outSurfaceView.get();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!rendering) {
            return;
        }
        lastFrame = frame;
        VideoSink first = firstRenderListener;
        if (first != null) {
            first.onFrame(frame);
        }
        VideoSink stats = renderStatsListener;
        if (stats != null) {
            stats.onFrame(frame);
        }
        for (BRTCVloudCanvas canvas : canvases.values()) {
            if (canvas.getView() instanceof VideoSink) {
                ((VideoSink) canvas.getView()).onFrame(frame);
            }
        }
        if (surfaceView() instanceof VideoSink) {
            ((VideoSink) surfaceView()).onFrame(frame);
        }
    }

    /** The listener gets, on the main thread, a bitmap of the last frame's size, or null before any frame. */
    public void snapShot(BRTCListener.BRTCSnapShotListener listener) {
        VideoFrame frame = lastFrame;
        Bitmap bitmap = frame == null ? null
                : Bitmap.createBitmap(frame.getRotatedWidth(), frame.getRotatedHeight(), Bitmap.Config.ARGB_8888);
        HandlerManager.instance().runTaskOnMainThread(() -> listener.onSnapshotComplete(bitmap));
    }

    /** Stops rendering, takes the renderer out of every view and lets go of the native sink. */
    public synchronized void release() {
        rendering = false;
        for (BRTCVideoView view : canvases.keySet()) {
            removeVideoView(view);
        }
        if (nativeSink != 0) {
            BRTCCoreService.releaseNativeVideoSink(nativeSink);
            nativeSink = 0;
        }
    }
}
