/*
 * Gives typed access to the bjy_pb_layout_gift_header layout. The inflate methods inflate it and
 * pass the root to bind. bind looks up giftBgContainer, ivGift and tvName in that order and throws
 * a NullPointerException naming the first id not found. Otherwise it builds the binding around the
 * ConstraintLayout root, and each field is then final and non-null.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BjyPbLayoutGiftHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout like the root, yet a separate view. The lookup searches only the root's
     * children and their descendants, so an id placed on the root itself would not match.
     */
    @NonNull
    public final ConstraintLayout giftBgContainer;
    @NonNull
    public final ImageView ivGift;
    @NonNull
    public final TextView tvName;

    private BjyPbLayoutGiftHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout giftBgContainer, @NonNull ImageView ivGift, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.giftBgContainer = giftBgContainer;
        this.ivGift = ivGift;
        this.tvName = tvName;
    }

    @NonNull
    public static BjyPbLayoutGiftHeaderBinding bind(@NonNull View view) {
        String resourceName;
        int id = R.id.giftBgContainer;
        ConstraintLayout giftBgContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (giftBgContainer != null) {
            id = R.id.ivGift;
            ImageView ivGift = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivGift != null) {
                id = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvName != null) {
                    return new BjyPbLayoutGiftHeaderBinding((ConstraintLayout) view, giftBgContainer, ivGift, tvName);
                }
            }
        }
        // Example: with giftBgContainer and ivGift present but tvName absent, id is R.id.tvName
        // here and the message names id/tvName.
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static BjyPbLayoutGiftHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With attachToParent true, viewGroup must be non-null. The root is added after inflation, and
     * bind runs after that.
     */
    @NonNull
    public static BjyPbLayoutGiftHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.bjy_pb_layout_gift_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
