/*
 * The read-only user data that LPUserModel implements and that newLPUserModel copies field by
 * field.
 */
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();

    int getGroup();

    LPConstants.LPEndType getEndType();
}
