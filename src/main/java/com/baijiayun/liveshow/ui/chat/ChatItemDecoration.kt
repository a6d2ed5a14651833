/*
 * Puts spacing, truncated to whole pixels (7.8 gives 7), above each chat row whose adapter
 * position is above 0. The first row and unbound rows get no offset.
 */
package com.baijiayun.liveshow.ui.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space (px) between the chat's rows.
 */
class ChatItemDecoration(private val spacing: Float, private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (recyclerView.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing.toInt()
        }
    }
}
