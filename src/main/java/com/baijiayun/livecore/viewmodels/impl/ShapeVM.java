/*
 * Outgoing side of whiteboard drawing, with requests that add, append, update or laser-update a
 * shape, erase one shape or all of them, fetch a page's shapes or repaint. Incoming shapes arrive
 * through LPShapeReceiverListener. Most operations have a second overload that takes extra
 * parameters.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

/**
 * Sends a whiteboard's drawing to the room; the room's shapes go to its LPShapeReceiverListener.
 */
public interface ShapeVM {

    void eraseAllShape(LPResRoomShapeDelModel model);

    void eraseAllShape(LPResRoomShapeDelModel model, boolean usePPT);

    void eraseShape(LPResRoomShapeDelModel model);

    void eraseShape(LPResRoomShapeDelModel model, boolean usePPT);

    void requestPageAllShape(String docId, int page);

    void requestPageAllShape(String docId, int page, String usePPT, boolean b);

    void requestShapeAdd(LPResRoomShapeSingleModel model, int shapeId);

    void requestShapeAdd(LPResRoomShapeSingleModel model, int number, boolean b);

    void requestShapeAppend(LPResRoomShapeSingleModel model);

    void requestShapeAppend(LPResRoomShapeSingleModel model, boolean usePPT);

    void requestShapeUpdate(LPResRoomShapeMultipleModel model);

    void requestShapeUpdate(LPResRoomShapeMultipleModel model, boolean usePPT);

    void requestShapeUpdate(LPResRoomShapeSingleModel model);

    void requestShapeUpdate(LPResRoomShapeSingleModel model, boolean usePPT);

    void requestShapeLaserUpdate(LPResRoomShapeSingleModel model);

    void requestShapeLaserUpdate(LPResRoomShapeSingleModel model, boolean b);

    void bdsRepaintShape(String id, int page, float version);

    void destroy();
}
