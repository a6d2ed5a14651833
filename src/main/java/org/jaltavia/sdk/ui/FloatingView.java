package org.jaltavia.sdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Holds a view in a window of its own over the app (and over other apps where the overlay
 * permission is granted).
 */
public class FloatingView extends FrameLayout {
    private final WindowManager windowManager;
    private boolean shown;

    public FloatingView(Context context, View content) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        addView(content);
    }

    /** Shows the window at x, y from the top left, or moves and resizes it when shown already. */
    public void show(int width, int height, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        if (shown) {
            windowManager.updateViewLayout(this, params);
        } else {
            windowManager.addView(this, params);
            shown = true;
        }
    }

    public void dismiss() {
        if (shown) {
            windowManager.removeView(this);
            shown = false;
        }
    }
}
