package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A user's audio and video in the room.
 */
public interface IMediaModel {
    IUserModel getUser();

    // group class

    /**
     * The user's id in the RTC room.
     */
    String getMediaId();

    LPConstants.MediaSourceType getMediaSourceType();

    boolean isAudioOn();

    boolean isVideoOn();

    boolean isScreenShare();
}
