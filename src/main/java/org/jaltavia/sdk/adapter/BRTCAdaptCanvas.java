package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCVideoView;

/**
 * The video view an app puts in its layout: a FrameLayout (getView()) that hosts the engine's
 * renderer view (the canvas).
 */
public class BRTCAdaptCanvas extends BRTCVideoView {
    private BRTCVideoView canvas;

    public BRTCAdaptCanvas(Context context) {
        super(context);
        init();
    }

    @Override
    public void init() {
        if (overrideView == null) {
            overrideView = new FrameLayout(mContext.get());
        }
    }

    /** With coloured video views on, the frame shows as a border around the video. */
    @Override
    public void videoColoredEnableUpdate() {
        mainHandler.post(() -> overrideView.setBackgroundColor(enableVideoColored ? Color.MAGENTA : Color.TRANSPARENT));
    }

    public BRTCVideoView getCanvas() {
        return canvas;
    }

    public void setCanvas(BRTCVideoView canvas) {
        this.canvas = canvas;
    }
}
