package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise: what a module settles to answer an asynchronous JS call.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
