/*
 * Styles the time-selection items of a red-packet publish window by overriding three getters. They
 * supply a rounded outline background whose stroke color changes when an item is selected, a fixed
 * 28dp height, and a theme-driven text color list.
 */
package com.baijiayun.liveshow.ui.toolbox.more.redpacket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.toolbox.redpacket.RedPacketPublishWindow;

import org.jetbrains.annotations.NotNull;


public final class LiveShowRedPacketPublishWindow extends RedPacketPublishWindow {
    public LiveShowRedPacketPublishWindow(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public Drawable getTimeSelBg() {
        // Both states share a 1dp stroke and a 14dp corner radius, which is half of the 28dp
        // height set below, so the ends are fully rounded; only the stroke color differs between
        // selected and normal.
        Drawable stateListDrawable = new StateListDrawableBuilder()
                .selected(new DrawableBuilder()
                        .strokeColor(ContextCompat.getColor(context, R.color.bjy_base_show_selected_color))
                        .strokeWidth(UtilsKt.getDp(1))
                        .cornerRadius(UtilsKt.getDp(14))
                        .build())
                .normal(new DrawableBuilder()
                        .cornerRadius(UtilsKt.getDp(14))
                        .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                        .strokeWidth(UtilsKt.getDp(1))
                        .build())
                .build();
        return stateListDrawable;
    }

    @NotNull
    @Override
    public ViewGroup.LayoutParams getTimeSelLayoutParams(@NotNull ViewGroup.LayoutParams oldLayoutParams) {
        // Changes and returns the passed params instead of building new ones, so the caller's
        // width and other fields are kept and only the height becomes 28dp.
        oldLayoutParams.height = UtilsKt.getDp(28);
        return oldLayoutParams;
    }

    @NotNull
    @Override
    public ColorStateList getTimeSelTextBg() {
        return ThemeDataUtil.getColorSelectProduct2MainText(context);
    }
}
