/*
 * Reports the active network's type as a short word. It reads the connectivity service through an
 * application context stored by init, and getNetworkType returns UNKNOWN until init has run.
 */
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network as a word for reports: WIFI, MOBILE, ETHERNET, NONE or UNKNOWN.
 */
public class NetworkUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        appContext = context.getApplicationContext();
    }

    public static String getNetworkType() {
        if (appContext == null) {
            return "UNKNOWN";
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing active network and one that is not connected, such as one still connecting,
        // both count as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            // Any other connection type, for example VPN or Bluetooth, lands here.
            default:
                return "UNKNOWN";
        }
    }
}
