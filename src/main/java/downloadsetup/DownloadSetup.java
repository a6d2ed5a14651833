/*
 * Holds static values shared across the process. setConfig also takes the config's uid as the
 * current user, and a later setUid replaces that user while leaving the config unchanged.
 */
package downloadsetup;

import downloadconfig.DownloadConfig;

/**
 * Holds the downloader's settings and the current user.
 */
public class DownloadSetup {
    private static DownloadConfig config;
    private static String uid;

    public static void setConfig(DownloadConfig downloadConfig) {
        config = downloadConfig;
        uid = downloadConfig.getUid();
    }

    public static DownloadConfig getConfig() {
        return config;
    }

    public static void setUid(String userId) {
        uid = userId;
    }

    public static String getUid() {
        return uid;
    }
}
