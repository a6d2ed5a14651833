package com.baijiayun.bjyutils.log;

import android.util.Log;

/**
 * The record every LPLogger line goes to, whether or not the pretty output is enabled.
 */
public class LogUtil {

    public static void write(String tag, String msg, int level) {
        Log.println(level, tag, msg == null ? "null" : msg);
    }
}
