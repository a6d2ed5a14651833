package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPLiveProductModel;

import java.util.List;

/**
 * One page of a room's products, and how many the room has in all.
 */
public class LPResSellProductModel {
    public List<LPLiveProductModel> list;
    public int total;
}
