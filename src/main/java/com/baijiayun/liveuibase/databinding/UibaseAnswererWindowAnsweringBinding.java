/*
 * Holds typed references to one inflated layout, a LinearLayout root with a countdown TextView,
 * which bind finds once from a root the caller inflated. The binding keeps no state beyond these
 * two final references.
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
 * View binding of the layout uibase_answerer_window_answering.
 */
public final class UibaseAnswererWindowAnsweringBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView answererCountdownTv;

    private UibaseAnswererWindowAnsweringBinding(@NonNull LinearLayout rootView, @NonNull TextView answererCountdownTv) {
        this.rootView = rootView;
        this.answererCountdownTv = answererCountdownTv;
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
    public static UibaseAnswererWindowAnsweringBinding bind(@NonNull View rootView) {
        // The id list has one entry, matched to views[0] below. If that view is absent, the loop
        // throws at once and names the missing id's resource name.
        int[] ids = {R.id.answerer_countdown_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root must be a LinearLayout and the found view a TextView, or these casts throw
        // ClassCastException.
        return new UibaseAnswererWindowAnsweringBinding((LinearLayout) rootView, (TextView) views[0]);
    }
}
