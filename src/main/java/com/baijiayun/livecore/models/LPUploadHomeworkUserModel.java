/*
 * Keeps an uploader's number, name and type as a small record. copyData fills one from any
 * IUserModel, so a full user model can be reduced to these three values.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * Who uploads (or deletes) a homework.
 */
public class LPUploadHomeworkUserModel {
    public String number;
    public String name;
    public LPConstants.LPUserType type;

    public LPUploadHomeworkUserModel(String number, String name, LPConstants.LPUserType type) {
        this.number = number;
        this.name = name;
        this.type = type;
    }

    public static LPUploadHomeworkUserModel copyData(IUserModel user) {
        // Throws NullPointerException when user is null. Otherwise it reads the three values once,
        // so later changes to user do not reach the copy.
        return new LPUploadHomeworkUserModel(user.getNumber(), user.getName(), user.getType());
    }
}
