package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPShapeModel;

import java.util.List;

/**
 * Shapes of a doc page, and the user who sent them.
 */
public class LPResRoomShapeMultipleModel {
    public String docId;
    // the layer of a small blackboard the shapes are on (its owner's number)
    public String layer;
    public int page;
    public String userId;
    public List<LPShapeModel> shapeList;
}
