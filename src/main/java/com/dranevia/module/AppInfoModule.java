/*
 * Exposes to JavaScript, as module AppInfoModule, one synchronous call that returns the push SDK
 * registration id.
 */
package com.dranevia.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.message.PushAgent;

import annotation.ModuleName;

public class AppInfoModule extends ReactContextBaseJavaModule {

    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ModuleName
    public String getName() {
        return "AppInfoModule";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceId() {
        // Returns the same value as AppActionModule.getDeviceId, read on the JS thread.
        return PushAgent.getInstance(getReactApplicationContext()).getRegistrationId();
    }
}
