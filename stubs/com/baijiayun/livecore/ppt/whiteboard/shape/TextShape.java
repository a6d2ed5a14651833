/*
 * Keeps the typed text and sets the type to Text.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import com.baijiayun.livebase.context.LPConstants;

/**
 * Stand-in for the whiteboard engine's text.
 */
public class TextShape extends Shape {
    private final String text;

    public TextShape(String text) {
        this.text = text;
        shapeType = LPConstants.ShapeType.Text;
    }

    public String getText() {
        return text;
    }
}
