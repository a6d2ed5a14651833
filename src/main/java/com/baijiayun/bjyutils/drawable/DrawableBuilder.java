package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a rectangle drawable: solid colour, rounded corners, stroke. A base drawable that is a
 * shape is taken as the start (a copy of it); any other base is returned as it is.
 */
public class DrawableBuilder {
    private Drawable baseDrawable;
    private Integer solidColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;

    public DrawableBuilder baseDrawable(Drawable drawable) {
        baseDrawable = drawable;
        return this;
    }

    /** A rectangle (the shape every drawable built here has). */
    public DrawableBuilder rectangle() {
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable;
        if (baseDrawable instanceof GradientDrawable) {
            drawable = (GradientDrawable) baseDrawable.getConstantState().newDrawable().mutate();
        } else if (baseDrawable != null) {
            return baseDrawable;
        } else {
            drawable = new GradientDrawable();
        }
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidColor != null) {
            drawable.setColor(solidColor);
        }
        drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
