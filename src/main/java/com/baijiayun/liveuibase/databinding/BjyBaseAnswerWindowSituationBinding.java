/*
 * Holds typed references to the views of one inflated layout, a LinearLayout root with a single
 * TextView, which bind finds once. Callers inflate the layout themselves, pass its root to bind
 * and then read answererSituationTv directly.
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
 * View binding of the layout bjy_base_answer_window_situation.
 */
public final class BjyBaseAnswerWindowSituationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView answererSituationTv;

    private BjyBaseAnswerWindowSituationBinding(@NonNull LinearLayout rootView, @NonNull TextView answererSituationTv) {
        this.rootView = rootView;
        this.answererSituationTv = answererSituationTv;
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
    public static BjyBaseAnswerWindowSituationBinding bind(@NonNull View rootView) {
        // Each id is searched for among the root's descendants in the order listed, and views[i]
        // matches ids[i], which is why the constructor call below casts views[0]. A null result
        // stops the loop at once and puts that id's resource name in the message, so the error
        // names the layout entry to check.
        int[] ids = {R.id.answerer_situation_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The casts throw ClassCastException if the root is not a LinearLayout or the view found
        // is not a TextView.
        return new BjyBaseAnswerWindowSituationBinding((LinearLayout) rootView, (TextView) views[0]);
    }
}
