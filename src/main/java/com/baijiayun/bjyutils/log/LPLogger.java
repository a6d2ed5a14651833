package com.baijiayun.bjyutils.log;

import android.text.TextUtils;

import bu.a;
import bu.j_2;
import bu.l_2;

import j.q0_2;

public class LPLogger {

    /**
     * Gates only the j_2 output; most methods call LogUtil.write whatever this flag is.
     */
    public static boolean enable = false;
    private static final String TAG = "LivePlayerCore";

    static {
        l_2 formatStrategy = l_2.j().e(true)
                .c(8)
                .f("acmelog")
                .a();

        j_2.a(new a(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @q0_2 String tag) {
                // Reads the flag on every call, so changing enable later applies without
                // rebuilding this.
                return enable;
            }
        });
    }

    private LPLogger() {
    }

    public static void d(String tag, String message) {
        String currentTag;
        // A null or empty tag falls back to TAG.
        if (!TextUtils.isEmpty(tag)) {
            currentTag = tag;
        } else {
            currentTag = TAG;
        }

        if (enable) {
            j_2.k(currentTag).f(message);
        }

        LogUtil.write(currentTag, message, LogLevel.DEBUG.val);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void e(Exception e) {
        if (enable) {
            // A null message becomes the text "null" through concatenation instead of throwing.
            j_2.k(TAG).j(e.getMessage() + "", e.getCause());
        }

        LogUtil.write(TAG, e.getMessage() + ", " + e.getCause(), LogLevel.ERROR.val);
    }

    public static void e(String tag, Exception e) {
        if (enable) {
            // The tag argument is logged as the message text, while output goes under TAG.
            j_2.k(TAG).j(tag + "", e);
        }

        LogUtil.write(TAG, e.getMessage() + ", " + e.getCause(), LogLevel.ERROR.val);
    }

    public static void e(String tag, String message) {
        String currentTag = !TextUtils.isEmpty(tag) ? tag : TAG;
        if (enable) {
            j_2.k(currentTag).j(message);
        }

        LogUtil.write(currentTag, message, LogLevel.ERROR.val);

    }

    public static void e(String message) {
        e(TAG, message);
    }

    /**
     * No fallback here: the tag is passed on as given, even when empty.
     */
    public static void i(String tag, String message) {
        if (enable) {
            j_2.k(tag).e(message);
        }

        LogUtil.write(tag, message, LogLevel.INFO.val);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    /**
     * Never reaches LogUtil.write, so nothing is recorded while enable is false.
     */
    public static void json(String tag, String message) {
        if (enable) {
            j_2.k(tag).c(message);
        }
    }

    public static void v(String tag,String message) {
        if (enable) {
            j_2.k(tag).i(message);
        }

        LogUtil.write(tag, message, LogLevel.INFO.val);
    }

    public static void v(String message) {
        if (enable) {
            j_2.k(TAG).i(message);
        }

        LogUtil.write(TAG, message, LogLevel.VERBOSE.val);
    }

    public static void w(String tag,String message) {
        if (enable) {
            j_2.k(tag).m(message);
        }

        LogUtil.write(tag, message, LogLevel.WARN.val);
    }

    public static void w(String message) {
        if (enable) {
            j_2.k(TAG).m(message);
        }

        LogUtil.write(TAG, message, LogLevel.WARN.val);
    }

    /**
     * Like json, this only produces output while enable is true.
     */
    public static void wtf(String message) {
        if (enable) {
            j_2.k(TAG).b(message);
        }
    }
}
