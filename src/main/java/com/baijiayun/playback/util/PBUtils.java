/*
 * Small helpers for the player. They build its User-Agent, extract a downloaded tar archive into a
 * folder, close streams while ignoring errors, map any failure to an LPError, and hash text
 * through the video player's md5.
 */
package com.baijiayun.playback.util;

import android.content.Context;
import android.os.Build;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.network.HttpException;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PBUtils {

    /**
     * The User-Agent the player's requests carry: the SDK, the system and the app.
     */
    public static String getUAString(Context context) {
        // With a null context the package name and its leading space are left off, so the string
        // ends at the closing parenthesis.
        return "BJVideoPlayerCore/4.25.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")"
                + (context == null ? "" : " " + context.getPackageName());
    }

    /**
     * Extracts a tar archive into a folder and returns its entry names (folders end with a separator).
     */
    public static List<String> unTar(File tarFile, String outDir) throws IOException {
        List<String> names = new ArrayList<>();
        // Canonical paths resolve ".." and links, so the check below compares real locations.
        String root = new File(outDir).getCanonicalPath();
        try (TarArchiveInputStream in = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(tarFile)))) {
            TarArchiveEntry entry;
            while ((entry = in.getNextTarEntry()) != null) {
                File file = new File(outDir, entry.getName());
                String path = file.getCanonicalPath();
                // An entry whose real path falls outside the target folder, such as "../a.txt",
                // stops the extraction with an IOException. Entries already written stay on disk.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Tar entry outside target folder: " + entry.getName());
                }
                names.add(entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive can list a file before its
                // folder entry, or omit the folder entry altogether.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // The tar stream returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry's bytes.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return names;
    }

    /**
     * A null is ignored and an IOException from close is swallowed, so this never throws on
     * cleanup.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The SDK error of a failure: an LPError as it is, a server's refusal with its code, a network
     * failure as -1 and anything else as -4.
     */
    public static LPError convertException(Throwable throwable) {
        if (throwable instanceof LPError) {
            return (LPError) throwable;
        }
        if (throwable instanceof HttpException) {
            return new LPError(((HttpException) throwable).getCode(), throwable.getMessage());
        }
        return new LPError(throwable instanceof IOException ? HttpException.CODE_ERROR_NETWORK_FAILURE
                : HttpException.CODE_ERROR_UNKNOWN, throwable.getMessage());
    }

    public static String md5Hex(String text) {
        return VideoPlayerUtils.md5(text);
    }
}
