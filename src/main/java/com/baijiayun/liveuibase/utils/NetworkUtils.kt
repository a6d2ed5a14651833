/*
 * Reads the active network from the ConnectivityManager and sorts it into a NetworkEnum: no
 * connection, Wi-Fi, a mobile generation taken from the network's subtype, or unknown for every
 * other transport.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

enum class NetworkEnum {
    NETWORK_STATE_NONE, NETWORK_STATE_WIFI, NETWORK_STATE_2G, NETWORK_STATE_3G, NETWORK_STATE_4G, NETWORK_STATE_5G, NETWORK_STATE_UNKNOWN
}

/**
 * The device's network: whether it is connected, and over what.
 */
object NetworkUtils {
    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context?) =
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetConnected(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkState(context: Context?): NetworkEnum {
        val info = activeNetwork(context)
        // A network that exists but is still connecting counts as none, the same as no network at
        // all.
        if (info == null || !info.isConnected) return NetworkEnum.NETWORK_STATE_NONE
        if (info.type == ConnectivityManager.TYPE_WIFI) return NetworkEnum.NETWORK_STATE_WIFI
        if (info.type != ConnectivityManager.TYPE_MOBILE) return NetworkEnum.NETWORK_STATE_UNKNOWN
        // Of the mobile subtypes, the listed five are 2G, LTE is 4G, NR is 5G and the explicit
        // unknown type is unknown; any other subtype, such as UMTS or HSPA, falls to 3G.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NetworkEnum.NETWORK_STATE_2G
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkEnum.NETWORK_STATE_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkEnum.NETWORK_STATE_5G
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkEnum.NETWORK_STATE_UNKNOWN
            else -> NetworkEnum.NETWORK_STATE_3G
        }
    }
}
