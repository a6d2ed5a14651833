/*
 * Presents a user who comes on stage through IMediaModel. The media id is the inherited user's id,
 * and the other answers come from the public flags. mediaSourceType starts as MainCamera, so a
 * model whose source is never set reports the main camera.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;

/**
 * What a user in the room publishes (the user as a user coming on stage).
 */
public class LPMediaModel extends LPResRoomUserInModel implements IMediaModel {
    public boolean audioOn;
    public boolean videoOn;
    public LPConstants.MediaSourceType mediaSourceType = LPConstants.MediaSourceType.MainCamera;
    public boolean isScreenShare;

    @Override
    public String getMediaId() {
        // Throws NullPointerException when the inherited user field is null.
        return user.getUserId();
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaSourceType;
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
    public boolean isScreenShare() {
        return isScreenShare;
    }
}
