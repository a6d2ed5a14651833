/*
 * Gives a dialog layout's views as typed fields: bind looks up each child by id, stops at the
 * first one missing, and passes the root and the five views to the private constructor; getRoot
 * returns the root for the dialog to show.
 */
package com.baijiayun.livebase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.R;

/**
 * View binding of the layout dialog_custom_user.
 */
public final class DialogCustomUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView logoIv;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView positiveTv;
    @NonNull
    public final TextView navigateTv;

    private DialogCustomUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoIv, @NonNull TextView titleTv,
                                    @NonNull TextView contentTv, @NonNull TextView positiveTv, @NonNull TextView navigateTv) {
        this.rootView = rootView;
        this.logoIv = logoIv;
        this.titleTv = titleTv;
        this.contentTv = contentTv;
        this.positiveTv = positiveTv;
        this.navigateTv = navigateTv;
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
    public static DialogCustomUserBinding bind(@NonNull View rootView) {
        // The order of these ids sets the indices in views, which the constructor call below reads
        // by position; adding a view means keeping both in step.
        int[] ids = {R.id.logo_iv, R.id.title_tv, R.id.content_tv, R.id.positive_tv, R.id.navigate_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The casts take the root to be a LinearLayout and the ids to name one ImageView then four
        // TextViews; a view of any other type throws ClassCastException here.
        return new DialogCustomUserBinding((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3], (TextView) views[4]);
    }
}
