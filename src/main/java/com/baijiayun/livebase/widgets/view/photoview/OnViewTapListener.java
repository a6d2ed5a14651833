package com.baijiayun.livebase.widgets.view.photoview;

import android.view.View;

public interface OnViewTapListener {
    /**
     * A single tap on the view, at x, y in the view's coordinates.
     */
    void onViewTap(View view, float x, float y);
}
