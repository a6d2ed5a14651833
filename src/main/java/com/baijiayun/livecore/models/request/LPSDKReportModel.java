package com.baijiayun.livecore.models.request;

import android.content.Context;
import android.os.Build;

/**
 * What the SDK reports about itself at room launch: the SDK, the room, the user and the device.
 */
public class LPSDKReportModel {
    public String sdkName;
    public String sdkVersion;
    public String partnerId;
    public String roomId;
    public String userId;
    public String userNumber;
    public int roomType;
    public int webrtcType;
    public int userRole;
    public int userGroup;
    public String appPackage;
    public String deviceModel;
    public String osVersion;

    public LPSDKReportModel(Context context) {
        appPackage = context.getPackageName();
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
