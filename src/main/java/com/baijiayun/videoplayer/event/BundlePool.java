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

    /** A bundle of a switch's state, under "bool_data". */
    public static Bundle obtain(boolean value) {
        Bundle bundle = obtain();
        bundle.putBoolean("bool_data", value);
        return bundle;
    }

    /** A bundle of a text, under "string_data". */
    public static Bundle obtain(String value) {
        Bundle bundle = obtain();
        bundle.putString("string_data", value);
        return bundle;
    }

    /** A bundle of two texts, under "string_data" and "string_data2". */
    public static Bundle obtain(String value, String value2) {
        Bundle bundle = obtain(value);
        bundle.putString("string_data2", value2);
        return bundle;
    }

    public static void recycle(Bundle bundle) {
        if (bundle != null && POOL.size() < 8) {
            bundle.clear();
            POOL.push(bundle);
        }
    }
}
