package com.baijiayun.livebase.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the app running while its screen is shared (Android requires a running
 * service for screen capture); the capture itself is the RTC engine's.
 */
public class ScreenShareService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
