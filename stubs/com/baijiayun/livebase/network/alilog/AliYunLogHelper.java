package com.baijiayun.livebase.network.alilog;

import android.util.Log;

/**
 * Stand-in for the SDK's upload of debug and error logs to the cloud log service (the vendor's log
 * store can't be reached here): it keeps the settings it is given and writes each log line to
 * Android's log instead of uploading it.
 */
public class AliYunLogHelper {
    private static final AliYunLogHelper INSTANCE = new AliYunLogHelper();
    private String userAgent, userName, userIdentity, videoId, url;
    private int liveType, level;

    public static AliYunLogHelper getInstance() {
        return INSTANCE;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserInfo(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public AliYunLogHelper setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setConfig(String url, int level) {
        this.url = url;
        this.level = level;
    }

    public void addDebugLog(String message) {
        Log.d("AliYunLog", videoId + " " + message);
    }

    public void addVerboseLog(String message) {
        Log.v("AliYunLog", videoId + " " + message);
    }

    public void addErrorLog(String message) {
        Log.e("AliYunLog", videoId + " " + message);
    }

    public void onDestroy() {
        videoId = null;
    }
}
