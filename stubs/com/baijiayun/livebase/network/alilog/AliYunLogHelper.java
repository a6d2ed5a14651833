package com.baijiayun.livebase.network.alilog;

import android.util.Log;

/**
 * Stand-in for the SDK's cloud log upload (a cloud log service that can't be reached here): the
 * lines go to the device log instead.
 */
public class AliYunLogHelper {
    private static final String TAG = "AliYunLog";
    private static final AliYunLogHelper INSTANCE = new AliYunLogHelper();

    public static AliYunLogHelper getInstance() {
        return INSTANCE;
    }

    public void addDebugLog(String message) {
        Log.d(TAG, message);
    }

    public void addVerboseLog(String message) {
        Log.v(TAG, message);
    }
}
