package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A place where video is shown. It wraps an Android view (overrideView); subclasses make that view
 * and set it up in init(). Changes to the view are posted to mainHandler.
 */
public abstract class BRTCVideoView {
    protected View overrideView;
    /** Names the stream shown here, in logs and to the renderer. */
    protected String attachedName;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final WeakReference<Context> mContext;
    protected final boolean useTextureView;
    protected BRTCDef.BRTCVideoFillMode renderMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit;
    protected BRTCDef.BRTCVideoRotation renderRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
    /** Debug aid: video views get a coloured border. */
    protected boolean enableVideoColored;

    public BRTCVideoView(Context context) {
        this(context, false);
    }

    public BRTCVideoView(Context context, boolean isTextureView) {
        mContext = new WeakReference<>(context);
        useTextureView = isTextureView;
    }

    public abstract void init();

    /** Called after enableVideoColored changed. */
    public abstract void videoColoredEnableUpdate();

    public View getView() {
        return overrideView;
    }

    public String getAttachedName() {
        return attachedName;
    }

    public void setAttachedName(String attachedName) {
        this.attachedName = attachedName;
    }

    public void setEnableVideoColored(boolean enable) {
        enableVideoColored = enable;
        videoColoredEnableUpdate();
    }

    /**
     * The view stops showing video. The renderers that feed it draw themselves, so this wrapper
     * has nothing of its own to stop.
     */
    public void stopRender() {
    }
}
