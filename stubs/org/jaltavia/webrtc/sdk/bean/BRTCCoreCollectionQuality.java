package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: a user's network quality level.
 */
public class BRTCCoreCollectionQuality {
    private final String userId;
    private final int qualityLevel;

    public BRTCCoreCollectionQuality(String userId, int qualityLevel) {
        this.userId = userId;
        this.qualityLevel = qualityLevel;
    }

    public String getUserId() {
        return userId;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }
}
