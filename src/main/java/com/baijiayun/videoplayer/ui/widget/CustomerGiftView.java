package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The playback screen's view of the gifts sent in the room.
 */
public class CustomerGiftView extends FrameLayout {
    public CustomerGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
