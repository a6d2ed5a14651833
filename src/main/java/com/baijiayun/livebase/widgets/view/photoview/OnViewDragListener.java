/*
 * Callback for a drag, with the distances moved along x and y.
 */
package com.baijiayun.livebase.widgets.view.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
