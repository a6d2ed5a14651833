/*
 * Gives one id per app install: on the first call the shared instance reads it from the
 * preferences, or makes and stores a random UUID if none is there, and then answers from memory.
 */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id: a random UUID made once and kept in the app's preferences.
 */
public class LPDeviceUuidFactory {
    private static final LPDeviceUuidFactory INSTANCE = new LPDeviceUuidFactory();
    private UUID uuid;

    public static LPDeviceUuidFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls on different threads can't make two different ids.
     */
    public synchronized UUID getDeviceUuid(Context context) {
        if (uuid == null) {
            SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            String id = preferences.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", id).apply();
            }
            uuid = UUID.fromString(id);
        }
        return uuid;
    }
}
