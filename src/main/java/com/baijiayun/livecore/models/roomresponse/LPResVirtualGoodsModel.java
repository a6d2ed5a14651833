package com.baijiayun.livecore.models.roomresponse;

/**
 * A gift (virtual goods) a user sent to the room.
 */
public class LPResVirtualGoodsModel {
}
