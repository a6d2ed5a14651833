package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

/**
 * Where the player shows a remote user's video: the RTC engine's renderer goes inside.
 */
public class LPVideoView extends FrameLayout {
    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // group class: how the video fits the view (the renderer fills it or fits in it), and whether
    // the renderer's surface goes over other surfaces
    public LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fill;

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SurfaceView) {
                ((SurfaceView) getChildAt(i)).setZOrderMediaOverlay(isMediaOverlay);
            }
        }
    }
}
