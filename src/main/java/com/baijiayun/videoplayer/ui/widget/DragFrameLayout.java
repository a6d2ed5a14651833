package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A floating pane of the playback screen (the cloud video, the timer, the question tool).
 */
public class DragFrameLayout extends FrameLayout {
    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
