package org.jaltavia.sdk;

import android.content.Context;

/**
 * The BRTC API's entry: one shared engine per process ({@link BRTCEx}), created on first use.
 */
public abstract class BRTC {
    private static BRTCEx sharedInstance;

    public static synchronized BRTC sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new BRTCEx(context.getApplicationContext());
        }
        return sharedInstance;
    }

    /** Leaves the room, if any, and drops the shared engine; the next sharedInstance makes a new one. */
    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.exitRoom();
            sharedInstance = null;
        }
    }
}
