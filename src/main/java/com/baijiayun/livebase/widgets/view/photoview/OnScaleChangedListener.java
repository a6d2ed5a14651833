/*
 * Callback for a zoom change: the scale factor and the focus point.
 */
package com.baijiayun.livebase.widgets.view.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
