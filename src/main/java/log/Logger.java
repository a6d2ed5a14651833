package log;

import android.util.Log;

import logger.LogManager;

/**
 * The app's log calls, printed through {@link LogManager}'s default printer.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String msg) {
        LogManager.getDefaultPrinter().log(Log.DEBUG, TAG, msg);
    }

    public static void log(String msg) {
        LogManager.getDefaultPrinter().log(Log.INFO, TAG, msg);
    }
}
