/*
 * Hosts a video renderer view (texture or surface, chosen in init) inside a FrameLayout taken from
 * a BRTCAdaptCanvas, and ties the renderer's lifetime to that view's window attachment. init
 * creates the view and registers one attach listener. setAdaptCanvas then moves the view into the
 * container, and each attach runs the renderer init while each detach runs its release, guarded by
 * eglContextCreated so the two alternate. The display setters (mirror, fill mode, rotation,
 * z-order) post their work to mainHandler, and most do nothing until a container is set.
 * clearAllViews undoes the container link on the handler thread.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCRenderConfig;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCTextureViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

public class BRTCVloudCanvas extends BRTCVideoView implements BRTCRenderConfig {
    private static final String TAG = "BRTCVloudCanvas";
    /**
     * Weak, so this canvas does not keep the adapt canvas alive; resetViews also clears that
     * canvas's own link through setCanvas(null).
     */
    private WeakReference<BRTCAdaptCanvas> adaptCanvas;
    /**
     * True from renderer init on attach until release on detach; initializeRenderView and
     * releaseRenderView check it so init or release never runs twice in a row.
     */
    private boolean eglContextCreated;
    /**
     * Optional listener, told after the renderer is initialized on attach and after it is released
     * on detach.
     */
    private ViewRendererStateCallback stateCallback;
    /**
     * Only stored and returned by this class.
     */
    private boolean isMain;
    /**
     * Parent of overrideView, set only by setViewContainer when the adapt canvas view is a
     * FrameLayout; while null, fill mode, rotation and z-order changes are skipped.
     */
    private FrameLayout viewContainer;
    // 启用视频着色时使用的边距
    private static final int MARGIN = 10;

    public BRTCVloudCanvas(Context mContext) {
        super(mContext);
    }

    public BRTCVloudCanvas(Context mContext, boolean isTextureView) {
        super(mContext, isTextureView);
    }

    /**
     * Removes the renderer from its container and forgets the adapt canvas. Children are removed
     * before the attach listener is unregistered, so when the container is attached the resulting
     * detach still reaches the listener and releases the renderer.
     */
    private void resetViews() {
        if (null != viewContainer) {
            viewContainer.removeAllViews();
            overrideView.removeOnAttachStateChangeListener(attachStateChangeListener);
            LogUtil.i(TAG, "clearAllViews of FrameLayout(" + viewContainer.hashCode() + ") for " + attachedName);
        }
        if (adaptCanvas != null && adaptCanvas.get() != null) {
            adaptCanvas.get().setCanvas(null);
        }
        adaptCanvas = null;
        viewContainer = null;
    }

    private void initRenderer() {
        initBRTCViewRenderer((BaseRenderer) overrideView);
    }

    private void releaseRenderer() {
        releaseBRTCViewRenderer((BaseRenderer) overrideView);
    }

    /**
     * Runs resetViews through mainHandler because it edits the view tree; if mainHandler is null
     * the call does nothing.
     */
    public void clearAllViews() {
        if (mainHandler != null) {
            mainHandler.post(() -> {
                resetViews();
            });
        }
    }

    /**
     * Creates the renderer view unless one was preset, choosing texture or surface by
     * useTextureView, then registers the attach listener. The listener object is built once and
     * reused if init runs again. The rotation applied at the end is skipped while no container is
     * set.
     */
    @Override
    public void init() {
        LogUtil.d(TAG, "init() " + attachStateChangeListener);
        if (null == overrideView) {
            overrideView = useTextureView ? new BRTCTextureViewRenderer(mContext.get()) : new BRTCSurfaceViewRenderer(mContext.get());
        } else {
            LogUtil.i(TAG, "Use preset BRTCViewRenderer(isTextureView?" + useTextureView + ", " + overrideView.hashCode() + ") for " + attachedName);
        }
        if (null == attachStateChangeListener) {
            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LogUtil.d(TAG, "onViewAttachedToWindow(" + attachedName + "), viewContainer: " + viewContainer);
                    if (null != attachedName && null != viewContainer) {
                        LogUtil.i(TAG, "BRTCViewRenderer(isTextureView?" + useTextureView + ", " + overrideView.hashCode() + ") for " + attachedName + " [+] to FrameLayout " + viewContainer.hashCode());
                    }
                    // On attach, the renderer is initialized (once per attachment) before
                    // stateCallback is told.
                    initializeRenderView();
                    if (null != stateCallback) stateCallback.onViewAttachedToWindow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    LogUtil.d(TAG, "onViewDetachedFromWindow(" + attachedName + "), viewContainer: " + viewContainer);
                    if (null != attachedName && null != viewContainer) {
                        LogUtil.i(TAG, "BRTCViewRenderer(isTextureView?" + useTextureView + ", " + overrideView.hashCode() + ") for " + attachedName + " [-] from FrameLayout " + viewContainer.hashCode());
                    }
                    // On detach, the renderer is released before stateCallback is told.
                    releaseRenderView();
                    if (null != stateCallback) stateCallback.onViewDetachedFromWindow();
                }
            };
        }
        overrideView.addOnAttachStateChangeListener(attachStateChangeListener);
        setRenderMode(renderMode);
        setRenderRotation(renderRotation);
    }

    /**
     * Starts the renderer under attachedName with events that report the first rendered frame and
     * each resolution change through BRTCUtils.reportAndLogout2; a null renderer is skipped.
     */
    private void initBRTCViewRenderer(BaseRenderer baseViewRenderer) {
        if (null != baseViewRenderer) {
            LogUtil.i(
                TAG,
                "init BRTCViewRenderer(isTextureView?" + useTextureView + ", " + baseViewRenderer.hashCode() + ") for " + attachedName
            );
            baseViewRenderer.init(new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered(int width, int height) {
                    BRTCUtils.reportAndLogout2(
                        TAG,
                        BRTCCoreLogLevel.INFO,
                        BRTCCoreLogModuleTag.LM_EVENT,
                        "onFirstFrameRendered(" + baseViewRenderer.hashCode() + ") for " + attachedName
                    );
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    BRTCUtils.reportAndLogout2(
                        TAG,
                        BRTCCoreLogLevel.INFO,
                        BRTCCoreLogModuleTag.LM_EVENT,
                        "onFrameResolutionChanged(" + baseViewRenderer.hashCode() + ")(" + videoWidth + "x" + videoHeight + "," + rotation + ") for " + attachedName
                    );
                }
            }, attachedName);
        }
    }

    private void initializeRenderView() {
        LogUtil.d(TAG, "(" + attachedName + ") initializeRenderView: " + eglContextCreated + " view: " + overrideView.hashCode());
        if (!eglContextCreated) {
            // Init runs through mainHandler with ThreadUtils.invokeAtFrontUninterruptibly. The
            // flag is set afterwards, so a second attach without a detach in between skips it.
            ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> {
                initRenderer();
            });
            eglContextCreated = true;
        }
    }

    /**
     * Empty here: the margins that depend on enableVideoColored are applied only when
     * setViewContainer runs, so a later change of that flag does not resize the view.
     */
    @Override
    public void videoColoredEnableUpdate() {

    }

    /**
     * Set through setViewRendererStateCallback; both methods are called from the attach listener,
     * after the renderer init or release step.
     */
    public interface ViewRendererStateCallback {
        void onViewAttachedToWindow();
        void onViewDetachedFromWindow();
    }

    public boolean isMain() {
        return isMain;
    }

    /**
     * Accepts only a BRTCAdaptCanvas; any other view, or null, is ignored and the current
     * container stays. Its view must also be a FrameLayout for the renderer to be moved into it.
     */
    public void setAdaptCanvas(BRTCVideoView canvas) {
        if (canvas instanceof BRTCAdaptCanvas) {
            adaptCanvas = new WeakReference<>((BRTCAdaptCanvas) canvas);
            setViewContainer(canvas.getView());
        }
    }

    /**
     * Passes the preview flag to the renderer at once, without posting; views that are not a
     * BaseRenderer are ignored.
     */
    public void setIsPreview(boolean isPreview) {
        if (overrideView instanceof BaseRenderer) {
            ((BaseRenderer) overrideView).setIsPreview(isPreview);
        }
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }

    /**
     * Posted to mainHandler so it may be called off the UI thread; ignored when the renderer is
     * not a BaseRenderer. Unlike setRenderMode, it needs no container.
     */
    @Override
    public void setMirror(boolean mirror, boolean mirrorVertically) {
        if (!(overrideView instanceof BaseRenderer)) {
            return;
        }
        mainHandler.post(() -> {
            applyMirror(mirror, mirrorVertically);
        });
    }

    private void applyMirror(boolean mirror, boolean mirrorVertically) {
        ((BaseRenderer) overrideView).setMirror(mirror);
        ((BaseRenderer) overrideView).setMirrorVertically(mirrorVertically);
        overrideView.requestLayout();
    }

    @Override
    public void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
        // The new mode is stored only when it is applied. A call made before a container exists is
        // dropped, and a later call with the same mode will still apply it.
        if (this.renderMode != renderMode) {
            if (viewContainer != null && overrideView instanceof BaseRenderer) {
                this.renderMode = renderMode;
                mainHandler.post(() -> {
                    applyScalingType(renderMode);
                });
            }
        }
    }

    @Override
    public void setRenderRotation(BRTCDef.BRTCVideoRotation rotation) {
        // This override does not store the rotation, so a call made before the container exists is
        // lost.
        if (viewContainer == null || !(overrideView instanceof BaseRenderer)) {
            return;
        }
        mainHandler.post(() -> applyRotation(rotation));
    }

    public void setViewRendererStateCallback(ViewRendererStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void setZOrderMediaOverlay(boolean isZorderOnTop) {
        // applyZOrderMediaOverlay checks the container and view type on the handler thread, not
        // here.
        mainHandler.post(() -> {
            applyZOrderMediaOverlay(isZorderOnTop);
        });
    }

    /**
     * Counterpart of initializeRenderView: it releases through mainHandler only when an init is
     * outstanding, then clears the flag so the next attach initializes again.
     */
    private void releaseRenderView() {
        LogUtil.d(TAG, "(" + attachedName + ") releaseRenderView: " + eglContextCreated + " view: " + overrideView.hashCode());
        if (eglContextCreated) {
            ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> {
                releaseRenderer();
            });
            eglContextCreated = false;
        }
    }

    /**
     * Last z-order value applied by applyZOrderMediaOverlay; setViewContainer gives it to a
     * surface renderer moved into a new container.
     */
    private boolean isZorderOnTop;
    private View.OnAttachStateChangeListener attachStateChangeListener;

    /**
     * Makes the FrameLayout the renderer's parent: full size, centered, with MARGIN (10) on every
     * side when enableVideoColored is set. The renderer is removed from any old parent first,
     * because a view can have only one parent and addView would otherwise throw.
     */
    private void setViewContainer(View adaptCanvas) {
        if (!(adaptCanvas instanceof FrameLayout)) {
            return;
        }
        // The container is kept even when overrideView is null, so the later display setters see
        // it.
        viewContainer = (FrameLayout) adaptCanvas;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (enableVideoColored) {
            params.bottomMargin = MARGIN;
            params.topMargin = MARGIN;
            params.leftMargin = MARGIN;
            params.rightMargin = MARGIN;
        }
        if (null != overrideView) {
            ViewGroup parent = (ViewGroup) overrideView.getParent();
            if (null != parent) {
                LogUtil.d(TAG, "Remove BRTCViewRenderer(" + overrideView.hashCode() + ") from FrameLayout(" + parent.hashCode() + ") for " + attachedName);
                parent.removeView(overrideView);
            }
            viewContainer.addView(overrideView, params);
            // Texture renderers have no z-order setting; only the surface renderer gets the stored
            // value.
            if (overrideView instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) overrideView).setZOrderMediaOverlay(isZorderOnTop);
            }
            LogUtil.i(TAG, "setViewContainer(FrameLayout: " + viewContainer.hashCode() + ") for BRTCViewRenderer(" + overrideView.hashCode() + ") of " + attachedName);
        }
    }

    /**
     * Needs a container and a surface renderer. Otherwise it only warns, and the requested value
     * is not recorded.
     */
    private void applyZOrderMediaOverlay(boolean isZorderOnTop) {
        if (!(viewContainer != null && overrideView instanceof BRTCSurfaceViewRenderer)) {
            Log.w(TAG, "This method only available when overrideView is SurfaceView");
            return;
        }
        if (isZorderOnTop != this.isZorderOnTop) {
            // z-order 变更后将 surface view 移除再重新添加到容器中
            BRTCSurfaceViewRenderer surfaceViewRenderer = (BRTCSurfaceViewRenderer) overrideView;
            surfaceViewRenderer.setZOrderMediaOverlay(isZorderOnTop);
            // removeAllViews drops every child of the container, not only the renderer, and the
            // re-add keeps the renderer's current layout params. If the container is attached,
            // this detach and re-add also runs the listener's release and init.
            viewContainer.removeAllViews();
            viewContainer.addView(surfaceViewRenderer, surfaceViewRenderer.getLayoutParams());
            LogUtil.i(
                TAG,
                "BRTCSurfaceViewRenderer (" + overrideView.hashCode() + ") for " + attachedName + " re-add to FrameLayout " + viewContainer.hashCode() + " since z-order media overlay changed to " + isZorderOnTop
            );
        }
        this.isZorderOnTop = isZorderOnTop;
    }

    /**
     * Fill maps to SCALE_ASPECT_FILL and every other mode falls back to SCALE_ASPECT_FIT;
     * requestLayout makes the view measure again with the new type.
     */
    private void applyScalingType(BRTCDef.BRTCVideoFillMode renderMode) {
        switch (renderMode) {
        case BRTCVideoFillMode_Fill: {
            ((BaseRenderer) overrideView).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            break;
        }
        default:
            ((BaseRenderer) overrideView).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            break;
        }
        overrideView.requestLayout();
    }

    /**
     * Maps each enum value to degrees, for example BRTCVideoRotation_270 gives 270; unknown values
     * fall back to 0.
     */
    private void applyRotation(BRTCDef.BRTCVideoRotation rotation) {
        switch (rotation) {
        case BRTCVideoRotation_0:
            ((BaseRenderer) overrideView).setRotation(0);
            break;
        case BRTCVideoRotation_90:
            ((BaseRenderer) overrideView).setRotation(90);
            break;
        case BRTCVideoRotation_180:
            ((BaseRenderer) overrideView).setRotation(180);
            break;
        case BRTCVideoRotation_270:
            ((BaseRenderer) overrideView).setRotation(270);
            break;
        default:
            ((BaseRenderer) overrideView).setRotation(0);
            break;
        }
        overrideView.requestLayout();
    }

    /**
     * Releases the given renderer; null is skipped.
     */
    private void releaseBRTCViewRenderer(BaseRenderer baseViewRenderer) {
        if (null != baseViewRenderer) {
            LogUtil.i(TAG, "release BRTCViewRenderer(" + baseViewRenderer.hashCode() + ") for " + attachedName);
            baseViewRenderer.release();
        }
    }
}
