package com.baijiahulian.common.utils;

/**
 * Stand-in for the SDK's string helpers (not served).
 */
public class StringUtils {
    /**
     * Digits only (and at least one).
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }
}
