/*
 * A VideoSink that reacts only to the first frame it receives. It reads that frame's rotated size,
 * then on the main thread logs whether the target view has a visible area and passes the size to
 * the RenderCallback. Later frames are ignored, and the canvas reference is dropped after that
 * first report.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.graphics.Rect;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.utils.HandlerManager;

public class FirstRenderListener implements VideoSink {
    private final static String TAG = "FirstRenderListener";
    /**
     * Set on the first onFrame and never reset, so one instance reports once.
     */
    private boolean isCalled;
    private final RenderCallback callback;
    /**
     * Weak, and left null when no canvas was given; then only the callback runs.
     */
    private WeakReference<BRTCAdaptCanvas> canvas;

    public FirstRenderListener(RenderCallback callback, BRTCAdaptCanvas canvas) {
        this.callback = callback;
        if (canvas != null) {
            this.canvas = new WeakReference<>(canvas);
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        if(!isCalled) {
            isCalled = true;
            // Read on the frame's thread before posting, so the posted task needs only two ints;
            // rotated values swap width and height for a 90 or 270 degree frame.
            final int width = videoFrame.getRotatedWidth();
            final int height = videoFrame.getRotatedHeight();
            HandlerManager.instance().runTaskOnMainThread(() -> {
                notifyFrameSize(width, height);
            });
        }
    }

    private void notifyFrameSize(int width, int height) {
        if (canvas != null && canvas.get() != null) {
            BRTCVideoView v = (BRTCVloudCanvas) canvas.get().getCanvas();
            if (v != null) {
                Rect visRect = new Rect();
                v.getView().getGlobalVisibleRect(visRect);
                LogUtil.i(TAG, v.getAttachedName() + " first frame decoded, surface view(" + v.getView().hashCode() + ") visible rect: " + visRect);
                // An empty global visible rect means the view is off screen or has no size, so
                // frames would not be seen; this only warns and does not stop the callback.
                if (visRect.isEmpty() || visRect.width() == 0 || visRect.height() == 0) {
                    LogUtil.w(TAG, "!!! Video frame may be looks black since visible rect is empty");
                }
            }
        }
        callback.onFrameSize(width, height);
        canvas = null;
    }

    @Override
    public boolean isPreview() {
        // Always false: this sink does not mark itself as a preview.
        return false;
    }
}
