/*
 * Reads and writes the live core's JSON through one shared Gson whose only custom rule is for Date
 * values. Dates go out as whole seconds and come back from seconds, so any model field of type
 * Date that passes through these helpers uses that unit.
 */
package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * The live core's JSON: times are whole seconds since the epoch, as the servers send them.
 */
public class LPJsonUtils {
    /**
     * nullSafe() wraps the adapter so a null Date is written as JSON null and a JSON null reads
     * back as null.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new SecondsAdapter().nullSafe())
            .create();
    public static final JsonParser jsonParser = new JsonParser();

    public static <T> T parseJsonObject(JsonObject jsonObject, Class<T> type) {
        return gson.fromJson(jsonObject, type);
    }

    public static JsonObject toJsonObject(Object object) {
        // getAsJsonObject throws IllegalStateException when the object does not serialize to a
        // JSON object, such as a null, a string or a list.
        return gson.toJsonTree(object).getAsJsonObject();
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }

    private static class SecondsAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            // Integer division drops the milliseconds: 1,700,000,000,999 ms is written as
            // 1,700,000,000 and reads back 999 ms earlier.
            out.value(value.getTime() / 1000);
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // nextLong throws NumberFormatException for a number with a fraction, such as 1.5.
            return new Date(in.nextLong() * 1000);
        }
    }
}
