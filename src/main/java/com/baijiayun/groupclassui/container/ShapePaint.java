/*
 * Each pen property is a final field fixed when the object is built, so every getter returns the
 * same value for the object's whole life. Listeners are held in a list that can be added to and
 * removed from.
 */
package com.baijiayun.groupclassui.container;

import com.baijiayun.livebase.context.LPConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The classroom's pen, shared by its whiteboards: stroke widths, shape, colour, text size and edit
 * mode; the listeners are told of changes.
 */
public class ShapePaint {
    /**
     * Copy-on-write, so listeners can be added or removed while the list is being walked.
     * Registering one listener twice adds two entries, and unregistering removes one.
     */
    private final List<IShapePaintListener> listeners = new CopyOnWriteArrayList<>();
    private final float customStrokeWidth = 2, doodleStrokeWidth = 2;
    /**
     * An ARGB value with full alpha.
     */
    private final int shapeColor = 0xFFFF0000;
    private final int textSize = 24;
    private final LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private final LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.ShapeMode;

    public void registerShapePaintListener(IShapePaintListener listener) {
        listeners.add(listener);
    }

    public void unregisterShapePaintListener(IShapePaintListener listener) {
        listeners.remove(listener);
    }

    public float getCustomStrokeWidth() {
        return customStrokeWidth;
    }

    public float getDoodleStrokeWidth() {
        return doodleStrokeWidth;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public LPConstants.PPTEditMode getPPtEditMode() {
        return pptEditMode;
    }

    /**
     * One callback per pen property, each given that property's new value.
     */
    public interface IShapePaintListener {
        void onShapeDoodleStrokeWidthChange(float width);

        void onShapeCustomStrokeWidthChange(float width);

        void onShapeTypeChange(LPConstants.ShapeType type);

        void onShapeColorChange(int color);

        void onShapeEditModeChange(LPConstants.PPTEditMode mode);

        void onShapeTextSizeChange(int size);
    }
}
