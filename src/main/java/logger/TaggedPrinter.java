/*
 * Wraps a fresh Logcat printer and rewrites each call's tag by combining it with the tag given at
 * construction.
 */
package logger;

import androidx.annotation.Nullable;

import app.log.LogUtils;

/**
 * 支持tag
 */
public class TaggedPrinter implements Printer {
    private final LogcatPrinter printer;
    private final String tag;

    public TaggedPrinter(String tag) {
        printer = new LogcatPrinter();
        this.tag = tag;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        printer.log(priority, resolveTag(tag), msg);
    }

    @Nullable
    public String resolveTag(@Nullable String tag) {
        // An empty or identical call tag yields the own tag; otherwise both are joined, so own tag
        // Net and call tag Http give Net-Http.
        if (LogUtils.isEmpty(tag) || LogUtils.contentEquals(this.tag, tag)) return this.tag;
        return this.tag + "-" + tag;
    }
}
