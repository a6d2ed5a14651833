/*
 * Wraps one LPUserModel, the user of a user-in message, read through getUser.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;

public class LPResRoomUserInModel {
    public LPUserModel user;

    public LPUserModel getUser() {
        return user;
    }
}
