/*
 * Callbacks through which room shape messages reach a drawing surface: a single shape is updated
 * or appended, a batch updates shapes or redraws every shape, and a delete model removes one shape
 * or all of them.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

/**
 * A whiteboard that draws the room's shapes, told on the main thread.
 */
public interface LPShapeReceiverListener {

    void updateShapeInfo(LPResRoomShapeSingleModel model);

    void appendShape(LPResRoomShapeSingleModel model);

    void updateShape(LPResRoomShapeMultipleModel model);

    void drawAllShape(LPResRoomShapeMultipleModel model);

    void deleteShape(LPResRoomShapeDelModel model);

    void deleteAllShape(LPResRoomShapeDelModel model);
}
