package com.baijiayun.videoplayer.render;

/**
 * How the video fills its view.
 */
public enum AspectRatio {
    /** The whole picture inside the view, its proportions kept. */
    AspectRatio_FIT_PARENT
}
