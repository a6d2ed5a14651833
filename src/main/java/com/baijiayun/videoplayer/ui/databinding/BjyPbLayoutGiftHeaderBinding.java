package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import j.o0_2;
import j.q0_2;

import t3.c;
import t3.d_2;

/**
 * Binding for the gift header layout. The root and giftBgContainer are both ConstraintLayouts, so
 * swapping them in the constructor call would compile and silently mis-wire them.
 */
public final class BjyPbLayoutGiftHeaderBinding implements c {
    @o0_2
    private final ConstraintLayout rootView;
    @o0_2
    public final ConstraintLayout giftBgContainer;
    @o0_2
    public final ImageView ivGift;
    @o0_2
    public final TextView tvName;

    private BjyPbLayoutGiftHeaderBinding(@o0_2 ConstraintLayout rootView, @o0_2 ConstraintLayout giftBgContainer, @o0_2 ImageView ivGift, @o0_2 TextView tvName) {
        this.rootView = rootView;
        this.giftBgContainer = giftBgContainer;
        this.ivGift = ivGift;
        this.tvName = tvName;
    }

    /**
     * Stops at the first lookup returning null, and id then names that view. The root cast to
     * ConstraintLayout runs only after all three lookups succeed; another root class throws
     * ClassCastException.
     */
    @o0_2
    public static BjyPbLayoutGiftHeaderBinding bind(@o0_2 View view) {
        String resourceName;
        int id = R.id_2.giftBgContainer;
        ConstraintLayout giftBgContainer = (ConstraintLayout) d_2.a(view, id);
        if (giftBgContainer != null) {
            id = R.id_2.ivGift;
            ImageView ivGift = (ImageView) d_2.a(view, id);
            if (ivGift != null) {
                id = R.id_2.tvName;
                TextView tvName = (TextView) d_2.a(view, id);
                if (tvName != null) {
                    return new BjyPbLayoutGiftHeaderBinding((ConstraintLayout) view, giftBgContainer, ivGift, tvName);
                }
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @o0_2
    public static BjyPbLayoutGiftHeaderBinding inflate(@o0_2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override // t3.c
    @o0_2
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @o0_2
    public static BjyPbLayoutGiftHeaderBinding inflate(@o0_2 LayoutInflater layoutInflater, @q0_2 ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup may be null only when attachToParent is false. Attaching happens before bind,
        // so a failed bind leaves the view in the parent.
        View inflate = layoutInflater.inflate(R.layout.bjy_pb_layout_gift_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
