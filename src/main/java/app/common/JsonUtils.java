/*
 * Shares one Gson across the app that writes dates as "yyyy-MM-dd HH:mm:ss" and long values as
 * JSON strings, so 12L is written as "12".
 */
package app.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

public class JsonUtils {

    public static Gson getGson() {
        return GsonHolder.getInstance();
    }

    public static class GsonHolder {
        private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setLongSerializationPolicy(LongSerializationPolicy.STRING).create();

        private GsonHolder() {
        }

        public static Gson getInstance() {
            return gson;
        }
    }

}
