package com.baijiayun.livecore;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * The live SDK's entry: its settings.
 */
public class LiveSDK {

    /**
     * The prefix of the live servers' domain ("{prefix}.…") for a customer's own environment.
     */
    public static String customEnvironmentPrefix;

    /**
     * Where the live servers are: scheme, domain and port. The room's web server is at this address
     * with customEnvironmentPrefix in front of its host.
     */
    public static String liveServerDomain = "https://sdk-vendor.example";

    /**
     * Leaves the device's network state unwatched in the room.
     */
    public static boolean skipNetworkCheck;

    /**
     * The live-show error page offers the customer's technical support.
     */
    public static boolean SHOW_LIVE_SHOW_TECH_SUPPORT;

    static String getWebServerUrl() {
        HttpUrl domain = HttpUrl.get(liveServerDomain);
        if (TextUtils.isEmpty(customEnvironmentPrefix)) {
            return domain.toString();
        }
        return domain.newBuilder().host(customEnvironmentPrefix + "." + domain.host()).build().toString();
    }
}
