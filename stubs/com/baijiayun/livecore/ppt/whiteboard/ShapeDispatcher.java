/*
 * Puts the room's shape messages into the shape maps of the registered whiteboards and pushes
 * touch state and pen colour to them. Most pen setters have empty bodies and ignore their
 * argument. A whiteboard added later gets the touch state already set: it becomes touchable only
 * if both it and the dispatcher are. onDestroy only empties the list.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the whiteboard engine's dispatcher (a renderer, not rebuilt): it hands the pen's
 * colour and touch to its whiteboards (they draw nothing, so the rest of the pen goes unused), and
 * the room's shapes to the whiteboard of their layer (identity "layer_docId"); the layer "all" is
 * every whiteboard.
 */
public class ShapeDispatcher implements LPShapeReceiverListener {
    public final List<WhiteboardView> whiteboards = new ArrayList<>();
    public boolean touchAble = true;

    public void setIsInSbbMode(boolean isInSbbMode) {
    }

    public void setShowPaintOwnerEnable(boolean enable) {
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
        for (WhiteboardView whiteboard : whiteboards) {
            whiteboard.setTouchAble(touchAble);
        }
    }

    public void setShapeStrokeWidth(float width) {
    }

    public void setCustomShapeStrokeWidth(float width) {
    }

    public void setCustomShapeType(LPConstants.ShapeType type) {
    }

    public void setPaintColor(int color) {
        for (WhiteboardView whiteboard : whiteboards) {
            whiteboard.setShapeColor(color);
        }
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode) {
    }

    public void setPaintTextSize(int size) {
    }

    /**
     * The text typed for a text shape is sent as a text shape of the first whiteboard.
     */
    public void sendDrawTextConfirmed(String localId, String text) {
        if (!whiteboards.isEmpty()) {
            whiteboards.get(0).send(new TextShape(text));
        }
    }

    public void addWhiteboard(WhiteboardView whiteboard) {
        whiteboard.setTouchAble(touchAble && whiteboard.touchAble);
        whiteboards.add(whiteboard);
    }

    public void removeWhiteboard(WhiteboardView whiteboard) {
        whiteboards.remove(whiteboard);
    }

    public void setWhiteboardWidthAndHeight(int width, int height) {
    }

    /**
     * Erases the whiteboard's shapes; their ids, comma separated ("" for none).
     */
    public String eraseShapes(String identity, int page) {
        // The page argument is not used here. With no roles kept, every shape on each whiteboard
        // whose identity matches is removed, so two shapes "a" and "b" give "a,b".
        return eraseFilterShapes(identity, page);
    }

    /**
     * Erases the whiteboard's shapes except those of users of the roles given.
     */
    public String eraseFilterShapes(String identity, int page, LPConstants.LPUserType... keptRoles) {
        List<String> ids = new ArrayList<>();
        for (WhiteboardView whiteboard : whiteboards) {
            if (identity.equals(whiteboard.identity)) {
                for (Iterator<Shape> it = whiteboard.shapes.values().iterator(); it.hasNext(); ) {
                    Shape shape = it.next();
                    if (!Arrays.asList(keptRoles).contains(shape.userRole)) {
                        ids.add(shape.id);
                        it.remove();
                    }
                }
            }
        }
        return String.join(",", ids);
    }

    public void invalidateCurrentPage() {
        for (WhiteboardView whiteboard : whiteboards) {
            whiteboard.invalidate();
        }
    }

    public void onDestroy() {
        whiteboards.clear();
    }

    private List<WhiteboardView> of(String layer, String docId) {
        List<WhiteboardView> list = new ArrayList<>();
        for (WhiteboardView whiteboard : whiteboards) {
            if ("all".equals(layer) || (layer + "_" + docId).equals(whiteboard.identity)) {
                list.add(whiteboard);
            }
        }
        return list;
    }

    private static Shape shapeOf(LPShapeModel model) {
        Shape shape = new Shape();
        shape.id = model.id;
        shape.number = model.number;
        shape.shapeType = model.getShapeType();
        return shape;
    }

    @Override
    public void updateShapeInfo(LPResRoomShapeSingleModel model) {
        for (WhiteboardView whiteboard : of(model.layer, model.docId)) {
            whiteboard.shapes.put(model.shape.id, shapeOf(model.shape));
        }
    }

    @Override
    public void appendShape(LPResRoomShapeSingleModel model) {
        updateShapeInfo(model);
    }

    @Override
    public void updateShape(LPResRoomShapeMultipleModel model) {
        for (WhiteboardView whiteboard : of(model.layer, model.docId)) {
            for (LPShapeModel shape : model.shapeList) {
                whiteboard.shapes.put(shape.id, shapeOf(shape));
            }
        }
    }

    @Override
    public void drawAllShape(LPResRoomShapeMultipleModel model) {
        for (WhiteboardView whiteboard : of(model.layer, model.docId)) {
            whiteboard.shapes.clear();
        }
        updateShape(model);
    }

    @Override
    public void deleteShape(LPResRoomShapeDelModel model) {
        for (WhiteboardView whiteboard : of(model.layer, model.docId)) {
            if (model.shapeId == null || model.shapeId.isEmpty()) {
                whiteboard.shapes.clear();
            } else {
                whiteboard.shapes.keySet().removeAll(Arrays.asList(model.shapeId.split(",")));
            }
        }
    }

    @Override
    public void deleteAllShape(LPResRoomShapeDelModel model) {
        for (WhiteboardView whiteboard : of(model.layer, model.docId)) {
            whiteboard.shapes.clear();
        }
    }
}
