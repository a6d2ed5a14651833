package com.baijiayun.videoplayer.event;

import android.os.Bundle;

import java.util.ArrayDeque;

/**
 * Reused Bundles for the player's events (main thread only): a recycled one is cleared and handed out
 * again.
 */
public class BundlePool {
    private static final ArrayDeque<Bundle> POOL = new ArrayDeque<>();

    public static Bundle obtain() {
        Bundle bundle = POOL.poll();
        return bundle == null ? new Bundle() : bundle;
    }

    public static void recycle(Bundle bundle) {
        if (bundle != null && POOL.size() < 8) {
            bundle.clear();
            POOL.push(bundle);
        }
    }
}
