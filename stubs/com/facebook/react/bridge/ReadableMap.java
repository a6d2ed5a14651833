package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMap: a JS object handed to native code, kept as a plain Java map.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    String getString(String name);

    int getInt(String name);
}
