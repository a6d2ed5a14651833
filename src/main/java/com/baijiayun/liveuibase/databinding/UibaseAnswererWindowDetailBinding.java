/*
 * Holds typed references to one inflated layout, a LinearLayout root and the TextView for the
 * detail text, which bind looks up once under a root the caller inflated. Nothing here inflates or
 * changes the views.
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
 * View binding of the layout uibase_answerer_window_detail.
 */
public final class UibaseAnswererWindowDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView answererDetailTv;

    private UibaseAnswererWindowDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView answererDetailTv) {
        this.rootView = rootView;
        this.answererDetailTv = answererDetailTv;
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
    public static UibaseAnswererWindowDetailBinding bind(@NonNull View rootView) {
        // The lookup searches the root's descendants. When answerer_detail_tv is absent, bind
        // throws NullPointerException with that id's resource name instead of returning a binding
        // with a null field.
        int[] ids = {R.id.answerer_detail_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root must be a LinearLayout and the detail view a TextView, or these casts throw.
        return new UibaseAnswererWindowDetailBinding((LinearLayout) rootView, (TextView) views[0]);
    }
}
