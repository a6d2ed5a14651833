package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;
import java.util.List;

/**
 * The room server's answer to a login: whether the class has started and the users already in the room.
 */
public class LPResRoomLoginModel {
    public boolean started;
    public List<LPUserModel> userList;
}
