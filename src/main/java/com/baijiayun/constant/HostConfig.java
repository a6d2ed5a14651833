package com.baijiayun.constant;

/**
 * The hosts of the video player's web API.
 */
public class HostConfig {
    /**
     * One base URL per deploy type (test, beta, product), built by PlayerDataLoader from BJYPlayerSDK's
     * settings.
     */
    public static String[] HOSTS_WEB;

    /**
     * A base URL (scheme, host and port) that serves the web API and the statistics in place of the
     * hosts built from the settings, for example a server on this machine; null to use those hosts.
     */
    public static String CUSTOM_HOST;
}
