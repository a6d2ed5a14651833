package org.jaltavia.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

/**
 * Stand-in for the native RTC core's helpers: the log report (the core would also send it to its
 * log server; here it goes to the log only) and the microphone permission check.
 */
public class BRTCUtils {

    public static void reportAndLogout2(String tag, BRTCCoreLogLevel level, BRTCCoreLogModuleTag module, String message) {
        String line = "[" + module + "] " + message;
        if (level == BRTCCoreLogLevel.ERROR) {
            LogUtil.e(tag, line);
        } else if (level == BRTCCoreLogLevel.WARNING) {
            LogUtil.w(tag, line);
        } else {
            LogUtil.i(tag, line);
        }
    }

    public static boolean hasMicPhonePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
