package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPMediaModel;

import java.util.List;

/**
 * The room server's list of the users on stage, as it stands when asked.
 */
public class LPResActiveModel {
    public List<LPMediaModel> userList;
}
