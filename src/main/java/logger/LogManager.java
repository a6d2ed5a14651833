/*
 * Hands out printers: one shared Logcat printer, or a new tag-prefixing printer on each call.
 */
package logger;

/**
 * 日志管理。日志的源头
 */
public class LogManager {

    private static final Printer defaultPrinter = new LogcatPrinter();

    public static Printer getDefaultPrinter() {
        return defaultPrinter;
    }


    public static Printer forTag(String tag) {
        return new TaggedPrinter(tag);
    }
}
