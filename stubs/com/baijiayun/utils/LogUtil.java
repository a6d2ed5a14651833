package com.baijiayun.utils;

import android.util.Log;

/**
 * Stand-in for the native RTC core's logger: writes to logcat from the set level up (0 debug,
 * 1 info, 2 warn, 3 error) while the console is on; the core's log files are not written here.
 */
public class LogUtil {
    private static volatile boolean consoleEnabled = true;
    private static volatile int logLevel;
    private static volatile String logDirPath;

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Where the core would keep its log files. */
    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    private static boolean enabled(int level) {
        return consoleEnabled && level >= logLevel;
    }

    public static void d(String tag, String msg) {
        if (enabled(0)) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled(1)) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled(2)) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled(3)) Log.e(tag, msg);
    }
}
