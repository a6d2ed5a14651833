/*
 * Writes log messages to Android's Logcat through Log.println, splitting long messages so each
 * printed piece stays near a 1900-character cap. Every piece after the first starts with a
 * vertical bar so continuations can be told apart.
 */
package logger;

import android.util.Log;

import app.log.LogUtils;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 输出日志到控制台
 */
public final class LogcatPrinter implements Printer {

    private static int maxLogLength = 1900;
    public static final Companion companion;

    static  {
        maxLogLength = 1900;
        companion = new Companion(null);
        maxLogLength = 1900;
    }

    private final int printLine(int priority, String tag, String msg) {
        return Log.println(priority, tag, msg);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        LogUtils.requireNonNull(msg);
        int length = msg.length();
        // The 90-character slack means any message under 1990 characters goes out as one line; for
        // example, 1950 characters print whole.
        if (length < maxLogLength + 90) {
            printLine(priority, tag, msg);
            return;
        }
        int start = 0;
        // For a one-character separator this is zero, so a cut lands just before the separator.
        int separatorOffset = System.lineSeparator().length() - 1;
        int remaining = msg.length();
        while (remaining > maxLogLength) {
            int maxLength = maxLogLength;
            String chunk = msg.substring(start, start + maxLength);
            String lineSeparator = System.lineSeparator();
            // 优先在换行符处切分
            int separatorIndex = StringsKt.indexOf(chunk, lineSeparator, maxLength - 100, false);
            int end;
            if (separatorIndex <= 0) {
                end = maxLength + start - separatorOffset;
            } else {
                end = separatorIndex + start - separatorOffset;
            }
            String part = msg.substring(start, end);
            if (start != 0) {
                part = "|" + part;
            }
            printLine(priority, tag, part);
            remaining = length - end;
            start = end;
        }
        // The loop always ran at least once by here, so the tail is a continuation and gets the
        // bar; for example, 2500 characters with no separator print as 1900, then a bar plus 600.
        String rest = msg.substring(start);
        printLine(priority, tag, "|" + rest);
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getMaxLogLength() {
            return LogcatPrinter.getMaxLogLength();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final int getMaxLogLength() {
        return maxLogLength;
    }
}
