package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A user's audio and video in the room.
 */
public interface IMediaModel {
    IUserModel getUser();
}
