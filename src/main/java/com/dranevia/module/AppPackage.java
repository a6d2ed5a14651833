/*
 * Registers the app's two native modules with React Native. Each call creates new module instances
 * bound to the given context and returns them in a fixed-size list.
 */
package com.dranevia.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules for JS: "AppActionModule" and "AppInfoModule".
 */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new AppActionModule(reactContext), new AppInfoModule(reactContext));
    }
}
