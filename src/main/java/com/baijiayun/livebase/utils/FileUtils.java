package com.baijiayun.livebase.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds; a null or missing one is left alone.
     */
    /**
     * Whether the extension (with or without its dot) is a picture's.
     */
    public static boolean isImageFile(String ext) {
        if (ext == null) {
            return false;
        }
        String name = ext.toLowerCase(java.util.Locale.ROOT).replace(".", "");
        return name.equals("png") || name.equals("jpg") || name.equals("jpeg") || name.equals("gif")
                || name.equals("bmp") || name.equals("webp");
    }

    public static void safeDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                safeDeleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The bytes of all files under a folder (or of the file itself).
     */
    public static long sizeOfDirectory(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOfDirectory(child);
        }
        return size;
    }

    /**
     * Inserts text (UTF-8) into a file at a byte offset, moving what follows back.
     */
    public static void insert(String path, long offset, String text) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            byte[] rest = new byte[(int) (file.length() - offset)];
            file.seek(offset);
            file.readFully(rest);
            file.seek(offset);
            file.write(text.getBytes(StandardCharsets.UTF_8));
            file.write(rest);
        }
    }
}
