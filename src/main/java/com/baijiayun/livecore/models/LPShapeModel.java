package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

/**
 * A shape drawn on a page: its id, number, who drew it and its type.
 */
public class LPShapeModel {
    public String id;
    public String number;
    public String userName;
    // the shape's dash, its appended points' index and whether drawing it ended, its colour
    public int dashType, index;
    public boolean isEnd;
    public String strokeStyle;
    private LPConstants.ShapeType shapeType;

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(LPConstants.ShapeType shapeType) {
        this.shapeType = shapeType;
    }
}
