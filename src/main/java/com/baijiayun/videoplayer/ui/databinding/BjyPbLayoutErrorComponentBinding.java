/*
 * Gives typed access to the three TextViews of the bjy_pb_layout_error_component layout, which sit
 * under a LinearLayout root. The inflate methods inflate the layout and call bind. bind finds
 * error_code_tv, error_msg_tv and retry_btn in that order and throws a NullPointerException naming
 * the first one missing. The binding is built only when all three exist.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * retryBtn is typed as TextView, so the retry_btn id must be on a TextView or a subclass of it for
 * the cast in bind to work.
 */
public final class BjyPbLayoutErrorComponentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView errorCodeTv;
    @NonNull
    public final TextView errorMsgTv;
    @NonNull
    public final TextView retryBtn;

    private BjyPbLayoutErrorComponentBinding(@NonNull LinearLayout rootView, @NonNull TextView errorCodeTv, @NonNull TextView errorMsgTv, @NonNull TextView retryBtn) {
        this.rootView = rootView;
        this.errorCodeTv = errorCodeTv;
        this.errorMsgTv = errorMsgTv;
        this.retryBtn = retryBtn;
    }

    /**
     * Example: if error_msg_tv is absent, id holds R.id.error_msg_tv when the checks fall through.
     * The message names that id, and retry_btn is never searched.
     */
    @NonNull
    public static BjyPbLayoutErrorComponentBinding bind(@NonNull View view) {
        String resourceName;
        int id = R.id.error_code_tv;
        TextView errorCodeTv = (TextView) ViewBindings.findChildViewById(view, id);
        if (errorCodeTv != null) {
            id = R.id.error_msg_tv;
            TextView errorMsgTv = (TextView) ViewBindings.findChildViewById(view, id);
            if (errorMsgTv != null) {
                id = R.id.retry_btn;
                TextView retryBtn = (TextView) ViewBindings.findChildViewById(view, id);
                if (retryBtn != null) {
                    return new BjyPbLayoutErrorComponentBinding((LinearLayout) view, errorCodeTv, errorMsgTv, retryBtn);
                }
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static BjyPbLayoutErrorComponentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true. Inflating with false means bind
     * receives the LinearLayout root rather than the parent.
     */
    @NonNull
    public static BjyPbLayoutErrorComponentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.bjy_pb_layout_error_component, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
