package com.baijiayun.bjyutils;

import android.os.StatFs;

public class SDCardUtils {

    /**
     * The bytes free for this app on the file system of the path, 0 when it can't be read.
     */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
