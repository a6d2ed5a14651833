package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A user of the live room: id (given by the room), number (the partner's), name, avatar, role,
 * group (0 when in none), the device it is on and its state.
 */
public class LPUserModel implements IUserModel {
    public String userId;
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type;
    public int groupId;
    public LPConstants.LPEndType endType;
    public LPConstants.LPUserState status;
    // group class: the user's group, the picture shown while the camera is off, how the video fits
    // its tile (0 fill, 1 fit) and the state of the camera and microphone
    public GroupItem groupItem;
    public String cameraCover;
    public int videoFit;
    public LPConstants.MediaState audioState, videoState;

    public static LPUserModel newLPUserModel(IUserModel userModel) {
        LPUserModel user = new LPUserModel();
        user.userId = userModel.getUserId();
        user.number = userModel.getNumber();
        user.name = userModel.getName();
        user.avatar = userModel.getAvatar();
        user.type = userModel.getType();
        user.groupId = userModel.getGroup();
        user.endType = userModel.getEndType();
        return user;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public int getGroup() {
        return groupId;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }
}
