/*
 * Sends native events to the React Native JavaScript side through the device event emitter of the
 * current React context.
 */
package app.common;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import com.dranevia.MainApplication;

/**
 * jsBridge 的发射器,开放给外界使用.
 *
 */
public class EventEmitter {

  // native -> js
  public static void emit(String action, Object params) {
    ReactContext context = MainApplication.getApplication().getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext();
    // Before a React context exists, the event is dropped rather than queued.
    if (context == null) {
      return;
    }
    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(action, params);
  }

}
