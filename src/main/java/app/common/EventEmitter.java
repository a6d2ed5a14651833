package app.common;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import sc.i_2;

/**
 * jsBridge 的发射器,开放给外界使用.
 *
 */
public class EventEmitter {

  // native -> js
  public static void emit2(String action, Object params) {
    // action is the event name that JS listeners subscribe to on the device event emitter.
    i_2.a()
        .D()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(action, params);
  }

}
