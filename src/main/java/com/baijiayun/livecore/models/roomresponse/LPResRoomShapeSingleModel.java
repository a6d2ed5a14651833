package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPShapeModel;

/**
 * One shape of a doc page, and the user who sent it.
 */
public class LPResRoomShapeSingleModel extends LPResRoomModel {
    public String docId;
    public int page;
    public String userId;
    public LPShapeModel shape;
}
