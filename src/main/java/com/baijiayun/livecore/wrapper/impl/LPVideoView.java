package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where the player shows a remote user's video: the RTC engine's renderer goes inside.
 */
public class LPVideoView extends FrameLayout {
    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
