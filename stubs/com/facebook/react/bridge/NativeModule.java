package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule (the RN runtime is native code and not served): a module JS
 * finds by its name.
 */
public interface NativeModule {
    String getName();
}
