/*
 * Holds typed references to the views of one inflated layout: a LinearLayout root with three
 * TextViews for a quoted message's name, its content and a close control. bind finds them once.
 * The chat list's binding calls it on its included reference view, so a failure here also stops
 * that outer bind.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveuibase.R;

/**
 * View binding of the layout bjy_base_layout_message_reference.
 */
public final class BjyBaseLayoutMessageReferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView closeTv;

    private BjyBaseLayoutMessageReferenceBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv, @NonNull TextView contentTv, @NonNull TextView closeTv) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.contentTv = contentTv;
        this.closeTv = closeTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the views under {@code rootView}; fails naming the first id that is missing.
     */
    @NonNull
    public static BjyBaseLayoutMessageReferenceBinding bind(@NonNull View rootView) {
        // The order here fixes the indexes used below: name_tv is views[0], content_tv is views[1]
        // and close_tv is views[2]. Reordering one list without the other would put views in the
        // wrong fields.
        int[] ids = {R.id.name_tv, R.id.content_tv, R.id.close_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Casting fails with ClassCastException if the root or any of the three views is of
        // another type.
        return new BjyBaseLayoutMessageReferenceBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1], (TextView) views[2]);
    }
}
