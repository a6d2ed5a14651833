package com.baijiayun.videoplayer.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The video owner's (partner's) settings for its videos.
 */
public class PartnerConfig {
    public boolean enablePreventScreenCapture, enableVideoComment;
    public int customPlaybackReportInterval;
    public String customPlaybackReportUrl, reportSDKUrl;
    /** Further settings by name, as the server sends them. */
    public Map<String, String> config;
    /** Settings this video overrides; mergeConfig lays them over config. */
    public Map<String, String> videoConfig;

    public void mergeConfig() {
        if (videoConfig != null) {
            config = config == null ? new HashMap<>() : new HashMap<>(config);
            config.putAll(videoConfig);
        }
    }

    public String getStringConfig(String key) {
        return config == null ? null : config.get(key);
    }

    /**
     * The setting as a number, 0 when it is missing or not one.
     */
    public int getIntConfig(String key) {
        try {
            return Integer.parseInt(getStringConfig(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
