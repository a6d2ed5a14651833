/*
 * Each setter only stores a value and returns the builder; build reads them all at the end. It
 * starts from a new GradientDrawable or a copy of the base, forces a rectangle, then sets the
 * fill, the corners and the stroke. A gradient wins over a solid colour, and per-corner radii win
 * over the single radius. Each build gives a new drawable unless the base is returned.
 */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a rectangle drawable: solid colour or a linear gradient (start to end colour at an angle
 * in degrees, 0 = left to right, 90 = bottom to top), rounded corners (all, or each of them),
 * stroke. A base drawable that is a shape is taken as the start (a copy of it); any other base is
 * returned as it is.
 */
public class DrawableBuilder {
    /**
     * Indexed by the angle reduced to 0..359 and divided by 45, in 45-degree steps
     * counter-clockwise from left-to-right, rounding down: 100 gives 100 / 45 = 2, BOTTOM_TOP. For
     * -90, adding 360 after the first modulo turns Java's negative remainder -90 into 270, and 270
     * / 45 = 6 gives TOP_BOTTOM.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
    private Drawable baseDrawable;
    /**
     * Null until solidColor is called, so a colour of 0 still counts as set.
     */
    private Integer solidColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    /**
     * An x and a y radius per corner, in the order top-left, top-right, bottom-right, bottom-left,
     * as setCornerRadii takes them.
     */
    private float[] cornerRadii;
    private boolean gradient;
    private int angle;
    private int[] gradientColors;

    public DrawableBuilder baseDrawable(Drawable drawable) {
        baseDrawable = drawable;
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

    public DrawableBuilder rectangle() {
        return this;
    }

    public DrawableBuilder topLeftRadius(int radius) {
        // Keeps the other three corners by reading one value of each pair. With no corners set
        // yet, they become 0, not cornerRadius.
        return cornerRadii(radius, cornerRadii == null ? 0 : (int) cornerRadii[2], cornerRadii == null ? 0 : (int) cornerRadii[4], cornerRadii == null ? 0 : (int) cornerRadii[6]);
    }

    public DrawableBuilder topRightRadius(int radius) {
        return cornerRadii(cornerRadii == null ? 0 : (int) cornerRadii[0], radius, cornerRadii == null ? 0 : (int) cornerRadii[4], cornerRadii == null ? 0 : (int) cornerRadii[6]);
    }

    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    public DrawableBuilder gradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public DrawableBuilder linearGradient() {
        return this;
    }

    public DrawableBuilder angle(int angle) {
        this.angle = angle;
        return this;
    }

    public DrawableBuilder gradientColors(int startColor, int endColor) {
        gradientColors = new int[]{startColor, endColor};
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable;
        if (baseDrawable instanceof GradientDrawable) {
            // Mutated so the changes below don't reach other drawables that share the base's
            // constant state.
            drawable = (GradientDrawable) baseDrawable.getConstantState().newDrawable().mutate();
        } else if (baseDrawable != null) {
            return baseDrawable;
        } else {
            drawable = new GradientDrawable();
        }
        drawable.setShape(GradientDrawable.RECTANGLE);
        // With gradient on but no gradientColors, this falls through to the solid colour.
        if (gradient && gradientColors != null) {
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setOrientation(ORIENTATIONS[((angle % 360 + 360) % 360) / 45]);
            drawable.setColors(gradientColors);
        } else if (solidColor != null) {
            drawable.setColor(solidColor);
        }
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        } else {
            // With a base drawable, its own radius is replaced too, by 0 unless cornerRadius was
            // set.
            drawable.setCornerRadius(cornerRadius);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
