/*
 * Serialises and parses JSON through one shared default Gson. It also flattens a request model
 * into string pairs for query or form use, which SdkReporter turns into URL parameters.
 */
package com.baijiayun.playback.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PBJsonUtils {
    public static Gson gson = new Gson();

    /**
     * Parses a JSON object leniently (keys may be unquoted).
     */
    public static JsonObject toJsonObject(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * A request model's fields as form or query values (null fields left out).
     */
    public static Map<String, String> convertRequestJsonToMap(Object model) {
        Map<String, String> map = new HashMap<>();
        // toJsonTree must give an object, so a model that serialises to a primitive or an array
        // throws IllegalStateException here.
        for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(model).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            // Primitives keep their plain text, so the number 5 becomes "5" and a string loses its
            // quotes. Nested objects and arrays are stored as their JSON text.
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }

    public static Object parseString(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
