package com.baijiayun.bjyutils.screen;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class DisplayUtils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
