package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.ui.R;

import j.o0_2;
import j.q0_2;

import t3.c;
import t3.d_2;

/**
 * Binding for the error layout: a LinearLayout root holding three required TextViews for code,
 * message and retry.
 */
public final class BjyPbLayoutErrorComponentBinding implements c {
    @o0_2
    private final LinearLayout rootView;
    @o0_2
    public final TextView errorCodeTv;
    @o0_2
    public final TextView errorMsgTv;
    @o0_2
    public final TextView retryBtn;

    private BjyPbLayoutErrorComponentBinding(@o0_2 LinearLayout rootView, @o0_2 TextView errorCodeTv, @o0_2 TextView errorMsgTv, @o0_2 TextView retryBtn) {
        this.rootView = rootView;
        this.errorCodeTv = errorCodeTv;
        this.errorMsgTv = errorMsgTv;
        this.retryBtn = retryBtn;
    }

    /**
     * Lookups run in field order, and id always holds the last attempted id. The exception
     * therefore names the first missing view. The root is cast to LinearLayout only after all
     * three lookups succeed.
     */
    @o0_2
    public static BjyPbLayoutErrorComponentBinding bind(@o0_2 View view) {
        String resourceName;
        int id = R.id_2.error_code_tv;
        TextView errorCodeTv = (TextView) d_2.a(view, id);
        if (errorCodeTv != null) {
            id = R.id_2.error_msg_tv;
            TextView errorMsgTv = (TextView) d_2.a(view, id);
            if (errorMsgTv != null) {
                id = R.id_2.retry_btn;
                TextView retryBtn = (TextView) d_2.a(view, id);
                if (retryBtn != null) {
                    return new BjyPbLayoutErrorComponentBinding((LinearLayout) view, errorCodeTv, errorMsgTv, retryBtn);
                }
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @o0_2
    public static BjyPbLayoutErrorComponentBinding inflate(@o0_2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override // t3.c
    @o0_2
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @o0_2
    public static BjyPbLayoutErrorComponentBinding inflate(@o0_2 LayoutInflater layoutInflater, @q0_2 ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup may be null only when attachToParent is false. The view is attached before
        // bind, so it remains in the parent if bind throws.
        View inflate = layoutInflater.inflate(R.layout.bjy_pb_layout_error_component, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
