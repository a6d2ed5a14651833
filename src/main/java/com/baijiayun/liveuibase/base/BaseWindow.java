package com.baijiayun.liveuibase.base;

import android.content.Context;

/**
 * A window of the live room's screen, on the context (the room's activity) it was made for.
 */
public abstract class BaseWindow {
    protected Context context;

    public BaseWindow(Context context) {
        this.context = context;
    }

    /**
     * Told by how many pixels the user moved or resized the window.
     */
    public interface OnWindowRepositionListener {
        void OnWindowScale(int diffX, int diffY);

        void onWindowMove(int diffX, int diffY);
    }
}
