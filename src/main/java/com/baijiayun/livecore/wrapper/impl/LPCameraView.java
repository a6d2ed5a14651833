package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where the recorder shows the local camera: the RTC engine's renderer goes inside.
 */
public class LPCameraView extends FrameLayout {
    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
