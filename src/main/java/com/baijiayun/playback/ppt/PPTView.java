package com.baijiayun.playback.ppt;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The slide area of a playback room: PPTDisplayManager stacks the animated slide and the whiteboard in it.
 */
public class PPTView extends RelativeLayout {

    public PPTView(Context context) {
        super(context);
    }
}
