package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;

/**
 * A gift (virtual goods) a user sent to the room.
 */
public class LPResVirtualGoodsModel {
    public LPUserModel from;
    public String name;
}
