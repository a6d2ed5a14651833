package com.baijiayun.videoplayer.ui.listener;

import android.view.MotionEvent;

/**
 * A component of the video view that follows the touch gestures on the video.
 */
public interface OnTouchGestureListener {
    void duringComponentTouch(boolean isShowing);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy);

    void onDoubleTap(MotionEvent event);

    void onEndGesture();

    void onSingleTapUp(MotionEvent event);
}
