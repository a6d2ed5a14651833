/*
 * Static logging front end that sends each message to the orhanobut Logger, but only while enable
 * is true, and also to LogUtil.write at a matching LogLevel. The static block installs a Logger
 * adapter whose isLoggable also returns enable. Methods without a tag use TAG. json and wtf go
 * only to Logger and never reach LogUtil.
 */
package com.baijiayun.bjyutils.log;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LPLogger {

    /**
     * Gates only the Logger output; most methods call LogUtil.write whatever this flag is.
     */
    public static boolean enable = false;
    private static final String TAG = "LivePlayerCore";

    static {
        // Pretty output shows thread info and eight method lines under the tag set here; Logger.t
        // adds the per-call tag to it.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true)
                .methodCount(8)
                .tag("acmelog")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return enable;
            }
        });
    }

    private LPLogger() {
    }

    public static void d(String tag, String message) {
        String currentTag;
        // A null or empty tag falls back to TAG, whereas the i, v and w overloads that take a tag
        // pass it through unchanged.
        if (!TextUtils.isEmpty(tag)) {
            currentTag = tag;
        } else {
            currentTag = TAG;
        }

        if (enable) {
            Logger.t(currentTag).d(message);
        }

        LogUtil.write(currentTag, message, LogLevel.DEBUG.val);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void e(Exception e) {
        if (enable) {
            // Appending an empty string turns a null message into the text null before it is
            // handed to Logger.
            Logger.t(TAG).e(e.getMessage() + "", e.getCause());
        }

        // Joins message and cause with a comma; for example, message timeout with no cause is
        // written as timeout, null.
        LogUtil.write(TAG, e.getMessage() + ", " + e.getCause(), LogLevel.ERROR.val);
    }

    public static void e(String tag, Exception e) {
        if (enable) {
            // The tag argument becomes the Logger message text and the exception is passed as the
            // throwable, while both outputs use TAG as the log tag.
            Logger.t(TAG).e(tag + "", e);
        }

        LogUtil.write(TAG, e.getMessage() + ", " + e.getCause(), LogLevel.ERROR.val);
    }

    public static void e(String tag, String message) {
        String currentTag = !TextUtils.isEmpty(tag) ? tag : TAG;
        if (enable) {
            Logger.t(currentTag).e(message);
        }

        LogUtil.write(currentTag, message, LogLevel.ERROR.val);

    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void i(String tag, String message) {
        if (enable) {
            Logger.t(tag).i(message);
        }

        LogUtil.write(tag, message, LogLevel.INFO.val);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    /**
     * Logger only: pretty-prints the message as JSON, and nothing is written to LogUtil.
     */
    public static void json(String tag, String message) {
        if (enable) {
            Logger.t(tag).json(message);
        }
    }

    public static void v(String tag,String message) {
        if (enable) {
            Logger.t(tag).v(message);
        }

        LogUtil.write(tag, message, LogLevel.VERBOSE.val);
    }

    /**
     * Same output as v(TAG, message), written out in full.
     */
    public static void v(String message) {
        if (enable) {
            Logger.t(TAG).v(message);
        }

        LogUtil.write(TAG, message, LogLevel.VERBOSE.val);
    }

    public static void w(String tag,String message) {
        if (enable) {
            Logger.t(tag).w(message);
        }

        LogUtil.write(tag, message, LogLevel.WARN.val);
    }

    public static void w(String message) {
        if (enable) {
            Logger.t(TAG).w(message);
        }

        LogUtil.write(TAG, message, LogLevel.WARN.val);
    }

    public static void wtf(String message) {
        if (enable) {
            Logger.t(TAG).wtf(message);
        }
    }
}
