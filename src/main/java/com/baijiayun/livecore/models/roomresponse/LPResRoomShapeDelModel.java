package com.baijiayun.livecore.models.roomresponse;

/**
 * Shapes deleted from a doc page: the ids, comma separated, or none for all of the page.
 */
public class LPResRoomShapeDelModel extends LPResRoomModel {
    public String docId;
    // the layer of a small blackboard the shapes are on (its owner's number)
    public String layer;
    public int page;
    public String shapeId;
}
