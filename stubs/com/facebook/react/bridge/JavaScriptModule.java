package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptModule: an interface whose calls native code sends to JS.
 */
public interface JavaScriptModule {
}
