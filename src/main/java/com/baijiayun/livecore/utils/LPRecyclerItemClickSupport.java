/*
 * Gives every item view of one RecyclerView a click listener as it is attached. A click reports
 * the RecyclerView, the item's adapter position and the clicked view to the one listener set here.
 */
package com.baijiayun.livecore.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a listener which item of a RecyclerView was clicked.
 */
public class LPRecyclerItemClickSupport {
    private OnItemClickListener listener;

    private LPRecyclerItemClickSupport(RecyclerView recyclerView) {
        // Each attached child gets a new click listener, which replaces any click listener the
        // adapter set on that item view.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    // The listener is read at click time, so one set after addTo, or replaced
                    // later, still receives clicks.
                    if (listener != null) {
                        // The position is looked up at click time, so items moved since binding
                        // report their current index; it can be RecyclerView.NO_POSITION (-1)
                        // while the adapter position is unknown.
                        listener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public static LPRecyclerItemClickSupport addTo(RecyclerView view) {
        return new LPRecyclerItemClickSupport(view);
    }

    public LPRecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
