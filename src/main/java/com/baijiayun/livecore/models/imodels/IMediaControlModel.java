package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * The teacher's word on a user's stage: whether the user speaks (the apply is agreed), with which
 * of microphone and camera, and who said so.
 */
public interface IMediaControlModel {
    boolean isApplyAgreed();

    boolean isAudioOn();

    boolean isVideoOn();

    String getSenderUserId();

    IUserModel getUser();
}
