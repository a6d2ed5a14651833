package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPShapeModel;

/**
 * One shape of a doc page, and the user who sent it.
 */
public class LPResRoomShapeSingleModel extends LPResRoomModel {
    public String docId;
    // the layer of a small blackboard the shapes are on (its owner's number)
    public String layer;
    public int page;
    public String userId;
    public LPShapeModel shape;
}
