package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;

import java.util.List;

/**
 * A group of the room and its users.
 */
public class LPGroupItem {
    public GroupItem groupItemModel;
    public List<LPUserModel> userModelList;
}
