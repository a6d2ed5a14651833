/*
 * Reads and writes two values in the private "settings" preferences file. The file is looked up
 * through AppContextHolder on each call, so AppContextHolder.init must have run first.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import utils.AppContextHolder;

/**
 * Saved settings: whether eye protection is on, and the school's server address.
 */
public class EyeProtectSettings {

    private static final String KEY_ENABLED = "eye_protect_enabled";
    private static final String KEY_SERVER_URL = "server_url";

    private static SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        // Reads as off until a value has been saved.
        return preferences().getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but later reads see the new value at once.
        preferences().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static String getServerUrl() {
        // Returns null while no address has been saved.
        return preferences().getString(KEY_SERVER_URL, null);
    }

    public static void setServerUrl(String serverUrl) {
        preferences().edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }
}
