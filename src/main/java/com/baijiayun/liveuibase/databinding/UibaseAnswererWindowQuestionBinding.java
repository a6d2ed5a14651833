/*
 * Holds typed references to one inflated layout: a LinearLayout root with a description TextView
 * and an options TextView. bind finds both under the root once, and the caller keeps the binding
 * for as long as it uses that view tree.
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
 * View binding of the layout uibase_answerer_window_question.
 */
public final class UibaseAnswererWindowQuestionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView answererDescriptionTv;
    @NonNull
    public final TextView answererOptionsTv;

    private UibaseAnswererWindowQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView answererDescriptionTv, @NonNull TextView answererOptionsTv) {
        this.rootView = rootView;
        this.answererDescriptionTv = answererDescriptionTv;
        this.answererOptionsTv = answererOptionsTv;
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
    public static UibaseAnswererWindowQuestionBinding bind(@NonNull View rootView) {
        // The order matters: the description id becomes views[0] and the options id becomes
        // views[1]. Swapping them here without changing the call below would put each text into
        // the other's field. The first id not found stops the loop and is the one named in the
        // exception, so a layout lacking both views reports only the description.
        int[] ids = {R.id.answerer_description_tv, R.id.answerer_options_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException if the view found is of another type than its field.
        return new UibaseAnswererWindowQuestionBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1]);
    }
}
