package com.baijiayun.livecore.ppt.util;

import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.Locale;

/**
 * Stand-in for the whiteboard engine's converter between its shapes and the room's shape models
 * (it keeps the id, owner and type; the engine's geometry is not rebuilt).
 */
public class LPShapeConverter {

    public static LPShapeModel getModelFromShape(Shape shape, float viewWidth, float viewHeight, float offsetWidth, float offsetHeight, int isFill) {
        LPShapeModel model = new LPShapeModel();
        model.id = shape.id;
        model.number = shape.number;
        model.setShapeType(shape.shapeType);
        model.strokeStyle = getColorHex(shape.getPaint().getColor());
        return model;
    }

    public static String getColorHex(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
