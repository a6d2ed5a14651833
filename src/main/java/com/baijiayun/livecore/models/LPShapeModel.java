package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

/**
 * A shape drawn on a page: its id, number, who drew it and its type.
 */
public class LPShapeModel {
    public String id;
    public String number;
    public String userName;
    private LPConstants.ShapeType shapeType;

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(LPConstants.ShapeType shapeType) {
        this.shapeType = shapeType;
    }
}
