/*
 * Reads the active network from the connectivity service and sorts it into one of the NETWORK_
 * constants; getSpecificNet turns that constant into a name.
 */
package com.baijiayun.livebase.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {
    /**
     * These values are also indices into getSpecificNet's name array, so they have to stay 0 to 6
     * in this order.
     */
    public static final int NETWORK_NONE = 0, NETWORK_UNKNOWN = 1, NETWORK_WIFI = 2, NETWORK_2G = 3,
            NETWORK_3G = 4, NETWORK_4G = 5, NETWORK_5G = 6;

    /**
     * The kind of the active network: none, unknown, Wi-Fi or a mobile generation (2 and above can
     * carry data).
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network and a network that isn't connected all count as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Ethernet is reported as Wi-Fi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Any other type that isn't mobile is unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            // Every mobile subtype not listed above, including an unknown subtype, counts as 3G.
            default:
                return NETWORK_3G;
        }
    }

    public static String getSpecificNet(Context context) {
        // The constant indexes the array: an LTE connection gives 5, which reads "4G".
        return new String[]{"NONE", "UNKNOWN", "WIFI", "2G", "3G", "4G", "5G"}[getNetworkType(context)];
    }
}
