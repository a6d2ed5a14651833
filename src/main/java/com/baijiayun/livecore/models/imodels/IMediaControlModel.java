package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * Whether a user's video and audio are to be on: an answer to raising a hand, or a teacher's
 * control of the user's media.
 */
public interface IMediaControlModel {
    boolean isVideoOn();

    boolean isAudioOn();

    IUserModel getUser();
}
