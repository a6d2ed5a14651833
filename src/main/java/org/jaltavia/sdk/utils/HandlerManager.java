package org.jaltavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main thread.
 */
public class HandlerManager {
    private static final HandlerManager instance = new HandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HandlerManager instance() {
        return instance;
    }

    /** Always posted, also from the main thread, so the caller returns first. */
    public void runTaskOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
