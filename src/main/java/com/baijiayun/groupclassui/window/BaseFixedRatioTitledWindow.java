package com.baijiayun.groupclassui.window;

import android.content.Context;

/**
 * A titled window whose content keeps its width-to-height ratio (otherSizeRatio) when resized.
 */
public abstract class BaseFixedRatioTitledWindow extends BaseTitledWindow {
    /**
     * Set by the subclass in onCreateView, which runs before this class's field initialisers.
     */
    protected float otherSizeRatio;

    public BaseFixedRatioTitledWindow(Context context) {
        super(context);
    }

    @Override
    protected void scaleBy(int dx, int dy) {
        int contentHeight = contentOuterContainer.getHeight();
        int newContentHeight = (int) ((contentOuterContainer.getWidth() + dx) / otherSizeRatio);
        super.scaleBy(dx, newContentHeight - contentHeight);
    }
}
