package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;

/**
 * Sent by the room server: the user's video and audio are to be on or off (an answer to a raised
 * hand, or a teacher's control).
 */
public class LPResRoomMediaControlModel implements IMediaControlModel {
    public LPUserModel user;
    public boolean videoOn, audioOn;

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }
}
