package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

/**
 * What a user in the room publishes.
 */
public class LPMediaModel implements IMediaModel {
    public boolean audioOn;
    public boolean videoOn;
    public LPUserModel user;

    @Override
    public LPUserModel getUser() {
        return user;
    }
}
