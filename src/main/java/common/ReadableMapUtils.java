package common;

import com.facebook.react.bridge.ReadableMap;

/**
 * Reads values of a JS object that may lack them: a missing or null value gives null or 0.
 */
public class ReadableMapUtils {

    public static String getString(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && !map.isNull(key) ? map.getString(key) : null;
    }

    public static int getInt(ReadableMap map, String key) {
        return map != null && map.hasKey(key) && !map.isNull(key) ? map.getInt(key) : 0;
    }
}
