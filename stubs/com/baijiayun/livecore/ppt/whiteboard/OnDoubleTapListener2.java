package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

/**
 * Stand-in for the whiteboard engine's double tap: on a shape, or elsewhere.
 */
public interface OnDoubleTapListener2 {
    void onDoubleTapOnShape(Shape shape);

    void onDoubleTapConfirmed();
}
