/*
 * Gives views a 4 dp elevation shadow, either directly or by nesting the view in two FrameLayouts,
 * where the outer frame's 4 dp margin leaves room around the inner one for its shadow. ShadowGroup
 * hands back both frames: the inner one holding the view, and the outer one to be put in the
 * layout.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.bjyutils.kt.UtilsKt;

/**
 * Shadows under floating views.
 */
public class ShadowUtil {

    public static void setViewBoundShadow(View view) {
        // The same 4 dp that initShadowView leaves as margin around its inner frame.
        view.setElevation(UtilsKt.getDp(4));
    }

    /**
     * Puts the view in a container that leaves room for its shadow; null for no view.
     */
    public static ShadowGroup initShadowView(Context context, View view) {
        if (view == null) {
            return null;
        }
        FrameLayout container = new FrameLayout(context);
        // The view fills the inner frame, so the frame's bounds, and a shadow drawn from them,
        // match the view.
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content = new FrameLayout(context);
        int margin = UtilsKt.getDp(4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin on all four sides keeps the inner frame 4 dp inside the outer one, so a
        // shadow drawn past its edges still lies within the outer frame.
        params.setMargins(margin, margin, margin, margin);
        content.addView(container, params);
        return new ShadowGroup(container, content);
    }

    public static class ShadowGroup {
        private final View shadowContainer, contentView;

        ShadowGroup(View shadowContainer, View contentView) {
            this.shadowContainer = shadowContainer;
            this.contentView = contentView;
        }

        /**
         * The view with the shadow.
         */
        public View getShadowContainer() {
            return shadowContainer;
        }

        /**
         * The whole, to be shown.
         */
        public View getContentView() {
            return contentView;
        }
    }
}
