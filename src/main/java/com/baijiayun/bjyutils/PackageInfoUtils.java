package com.baijiayun.bjyutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package information.
 */
public class PackageInfoUtils {

    /**
     * The app's version name, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }
}
