/*
 * Both methods make the toast from the application context, so it keeps no reference to an
 * activity passed in, and show it at once.
 */
package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastCompat {

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    /**
     * The toast in the middle of the screen.
     */
    public static void showToastCenter(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
        // Zero x and y offsets from the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
