package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for React Native's ReactContext: the context of a running React instance. It holds the native
 * modules JS finds by name, the activity on screen, and the calls native code sends to JS modules, which are
 * kept in the order JS would receive them ({@link #getJSCalls()}: module, method, arguments).
 */
public class ReactContext extends ContextWrapper {

    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * As React Native's module registry does, refuses a module that exposes two methods under one name.
     */
    public void registerNativeModule(NativeModule module) {
        Set<String> methodNames = new HashSet<>();
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class) && !methodNames.add(method.getName())) {
                throw new IllegalArgumentException("Java Module " + module.getName()
                        + " method name already registered: " + method.getName());
            }
        }
        nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    jsCalls.add(new Object[]{jsInterface.getSimpleName(), method.getName(), args});
                    return null;
                }));
    }

    public List<Object[]> getJSCalls() {
        return jsCalls;
    }
}
