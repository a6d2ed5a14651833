/*
 * Shifts each child of a vertical LinearLayoutManager list so that its natural width sits against
 * the right edge of the RecyclerView. It keeps the last parent in a weak reference along with the
 * width it last handled. When the width first becomes known or changes, it posts one relayout so
 * that offsets computed while the width was zero are redone.
 */
package com.baijiayun.videoplayer.ui.playback.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class RightAlignItemDecoration extends RecyclerView.ItemDecoration {
    private WeakReference<RecyclerView> recyclerViewRef;
    private boolean isLayoutRequested = false;
    private int lastWidth = 0;

    private void relayoutRecyclerView() {
        if (null != recyclerViewRef.get()) {
            recyclerViewRef.get().requestLayout();
            recyclerViewRef.get().invalidateItemDecorations();
        }
    }

    private void resetDecoration() {
        lastWidth = 0;
        isLayoutRequested = false;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() != LinearLayoutManager.VERTICAL) {
            return;
        }
        if (recyclerViewRef == null || recyclerViewRef.get() != parent) {
            recyclerViewRef = new WeakReference<>(parent);
            resetDecoration();
        }
        int parentWidth = parent.getWidth();
        // Posts at most once per width per parent, and the re-run after the relayout sees an
        // unchanged lastWidth, so it does not loop.
        if (parentWidth > 0 && (parentWidth != lastWidth || !isLayoutRequested)) {
            lastWidth = parentWidth;
            isLayoutRequested = true;
            parent.post(this::relayoutRecyclerView);
        }
        if (parentWidth > 0) {
            // push the item to the right edge by offsetting its left side
            view.measure(0, 0);
            // A measure spec of 0 is UNSPECIFIED, which gives the natural width. For example, a
            // parent of 1080 and an item of 300 give a left offset of 780, while an item 1080 or
            // wider gets no offset.
            int left = parentWidth - view.getMeasuredWidth();
            if (left > 0) {
                outRect.left = left;
            }
        }
    }
}
