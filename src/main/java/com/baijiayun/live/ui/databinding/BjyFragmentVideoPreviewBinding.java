/*
 * Holds the four views of the video preview layout, each found once by id under the root, so
 * callers reach them as typed fields. The constructor is private, so bind is the only way to build
 * one. bind looks up the ids in array order, then casts each view to its field's type in that same
 * order. getRoot returns the top FrameLayout that was passed to bind.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.live.ui.R;

/**
 * View binding of the layout bjy_fragment_video_preview.
 */
public final class BjyFragmentVideoPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout cameraView;
    @NonNull
    public final Button startClassBtn;
    @NonNull
    public final TextView beautyTv;
    @NonNull
    public final TextView cameraSettingTv;

    private BjyFragmentVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cameraView,
                                           @NonNull Button startClassBtn, @NonNull TextView beautyTv, @NonNull TextView cameraSettingTv) {
        this.rootView = rootView;
        this.cameraView = cameraView;
        this.startClassBtn = startClassBtn;
        this.beautyTv = beautyTv;
        this.cameraSettingTv = cameraSettingTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the views under {@code rootView}; fails naming the first id that is missing.
     */
    @NonNull
    public static BjyFragmentVideoPreviewBinding bind(@NonNull View rootView) {
        // The order here must match the indexes in the constructor call below: index 0 is the
        // camera view, 1 the button, 2 and 3 the two labels.
        int[] ids = {R.id.camera_view, R.id.start_class_btn, R.id.beauty_tv, R.id.camera_setting_tv};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The search runs through the children under rootView for the id.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // rootView itself must be a FrameLayout, and each found view must have the type its field
        // declares, or the cast throws ClassCastException.
        return new BjyFragmentVideoPreviewBinding((FrameLayout) rootView, (FrameLayout) views[0], (Button) views[1],
                (TextView) views[2], (TextView) views[3]);
    }
}
