package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Paint;

import com.baijiayun.livebase.context.LPConstants;

/**
 * Stand-in for the whiteboard engine's shape (a renderer, not rebuilt): its id, who drew it (role
 * and number), its type and paint; a hover trace follows the pen before it draws.
 */
public class Shape {
    public String id;
    public boolean isHoverTrace;
    public String number;
    public LPConstants.LPUserType userRole;
    public LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private final Paint paint = new Paint();

    public Paint getPaint() {
        return paint;
    }
}
