/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. getSize sums file lengths and formats the total in binary units. clear deletes
 * everything below each directory but keeps the directories themselves.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the files under its internal and external cache folders.
 */
public class CacheUtils {

    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // deleteContents then does nothing.
        deleteContents(context.getExternalCacheDir());
    }

    public static String getSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 3,145,728
        // bytes gives 3072 KB, then 3.00MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator on every device.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied before its own delete, since File.delete fails on a non-empty
            // directory. A failed delete is ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
