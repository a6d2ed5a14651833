package com.baijiayun.network.request;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The SDK and app versions a partner's report URL is told of.
 */
public class PBSDKReportModel {
    public String sdkName, sdkVersion, appBuildVersion, appVersion, partnerId, videoId;

    public PBSDKReportModel(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }
}
