package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push service's agent (its SDK and server can't run here): registering gives this
 * device a registration id, kept across starts as the SDK keeps it; before that the id is "".
 */
public class PushAgent {

    private static final String PREFS = "push_agent";
    private static final String KEY_ID = "registration_id";

    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_ID, id).apply();
        }
        callback.onSuccess(id);
    }

    public String getRegistrationId() {
        return preferences.getString(KEY_ID, "");
    }
}
