/*
 * Static helpers for the player: URL parsing, header-safe text, MD5 hashing, byte reversal, AES
 * decryption, device and network info, and time parsing. Each works only on its arguments and
 * keeps no state between calls.
 */
package com.baijiayun.videoplayer.util;

import android.content.Context;
import android.os.Build;

import com.baijiayun.livebase.utils.net.NetUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VideoPlayerUtils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Whether the URL's path (its query left out) ends with the extension, such as ".ev2".
     */
    public static boolean isTargetUrl(String url, String extension) {
        return url != null && getUrlWithoutParams(url).endsWith(extension);
    }

    public static String getUrlWithoutParams(String url) {
        int query = url.indexOf('?');
        // Cuts at the first '?'. With none, the url is returned whole. A null url throws
        // NullPointerException.
        return query < 0 ? url : url.substring(0, query);
    }

    public static String getUrlFileName(String url) {
        String path = getUrlWithoutParams(url);
        // lastIndexOf gives -1 when there is no '/', so +1 starts at 0 and the whole path is
        // returned. A path ending in '/' gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A header value made of printable ASCII only: other characters become \\uXXXX.
     */
    public static String encodeHeadInfo(String value) {
        StringBuilder encoded = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c < 0x20 || c > 0x7e) {
                encoded.append(String.format("\\u%04x", (int) c));
            } else {
                encoded.append(c);
            }
        }
        return encoded.toString();
    }

    /**
     * A new id for one playback.
     */
    public static String getUUID(Context context) {
        // Each call returns a fresh random UUID, whatever the context.
        return UUID.randomUUID().toString();
    }

    public static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5WithByte(text)) {
            // %02x prints a negative byte as its unsigned value, so -1 gives "ff". The 16 digest
            // bytes always give 32 lowercase hex characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static byte[] md5WithByte(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected. The checked
            // exception is wrapped rather than declared.
            throw new IllegalStateException(e);
        }
    }

    public static void reverse(byte[] bytes) {
        // Swaps bytes from both ends inward, in place. An odd length leaves the middle byte where
        // it is, and zero or one byte changes nothing.
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }

    /**
     * AES (ECB, whole blocks) decryption; null when the key or data can't be decrypted.
     */
    public static byte[] aesDecrypt(byte[] key, byte[] data) {
        try {
            // Without padding, the output has the input's length, with any padding bytes left in
            // it. The key must be 16, 24 or 32 bytes long.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static char[] getChars(byte[] bytes, Charset charset) {
        return new String(bytes, charset).toCharArray();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAPNType(Context context) {
        return NetUtils.getSpecificNet(context);
    }

    /**
     * The seconds of a time written "mm:ss" or "HH:mm:ss" (a key frame's offset), 0 for none.
     */
    public static int formatDuration(String time) {
        int seconds = 0;
        if (time != null && !time.isEmpty()) {
            for (String part : time.split(":")) {
                // Each part multiplies the running total by 60 and adds itself. "01:02:03" gives
                // (1*60+2)*60+3 = 3723, and "05:30" gives 330. A non-numeric part throws
                // NumberFormatException, which is not caught here.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        }
        return seconds;
    }
}
