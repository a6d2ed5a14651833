package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Stand-in for the native RTC core's device helpers: the auto-rotate setting and the display's
 * rotation (a Surface.ROTATION_* value).
 */
public class Utils {

    public static boolean isAutoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static int getDisplayRotation(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }
}
