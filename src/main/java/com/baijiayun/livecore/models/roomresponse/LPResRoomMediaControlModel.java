/*
 * Holds the room server's fields for a user's speak answer or media control and exposes them
 * through IMediaControlModel. Each getter returns its field unchanged, and getUser narrows the
 * interface's IUserModel return type to LPUserModel through a covariant override.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;

/**
 * The room server's speak response or media control for a user.
 */
public class LPResRoomMediaControlModel implements IMediaControlModel {
    public LPUserModel user;
    public String senderUserId;
    /**
     * True when the user's request to speak was agreed; audioOn and videoOn then tell which of
     * microphone and camera go on.
     */
    public boolean applyAgreed;
    public boolean audioOn;
    public boolean videoOn;

    @Override
    public boolean isApplyAgreed() {
        return applyAgreed;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public String getSenderUserId() {
        return senderUserId;
    }

    @Override
    public LPUserModel getUser() {
        return user;
    }
}
