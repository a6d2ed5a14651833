package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.baijiayun.livebase.R;

/**
 * Reads the live room's theme: the colours its attributes (base_theme_*) are given.
 */
public class ThemeDataUtil {

    /**
     * The colour the context's theme gives the attribute, 0 (transparent) where it gives none.
     */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /**
     * Text in the product colour while selected, else in the theme's main text colour.
     */
    public static ColorStateList getColorSelectProduct2MainText(Context context) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color), getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)});
    }

    /**
     * The live room's window background: its theme's window colour with rounded corners.
     */
    public static Drawable getCommonWindowBg(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color));
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.bjy_base_common_bg_radius));
        return drawable;
    }

    /**
     * The resource the context's theme gives the attribute, 0 where it gives none.
     */
    public static int getResIdByAttributeId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrId, value, true) ? value.resourceId : 0;
    }
}
