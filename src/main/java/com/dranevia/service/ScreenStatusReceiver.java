package com.dranevia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.Logger;

/**
 * Hears the screen going on and off while the floating video player is open.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

    private static final ScreenStatusReceiver INSTANCE = new ScreenStatusReceiver();

    public static ScreenStatusReceiver getInstance() {
        return INSTANCE;
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // it was not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("ScreenStatusReceiver " + intent.getAction());
    }
}
