package com.baijiayun.livebase.utils;

import android.content.Context;
import android.util.TypedValue;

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
     * The resource the context's theme gives the attribute, 0 where it gives none.
     */
    public static int getResIdByAttributeId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrId, value, true) ? value.resourceId : 0;
    }
}
