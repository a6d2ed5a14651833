package com.baijiayun.liveuibase.widgets.toolbar;

/**
 * The drawing tools' menu window.
 */
public class BaseGraphMenuWindow {

    /**
     * The drawing tool chosen; initDrawable marks it to be drawn afresh with its initial icon.
     */
    public static class OnShapeChangeModel {
        public boolean initDrawable;

        public void setInitDrawable(boolean initDrawable) {
            this.initDrawable = initDrawable;
        }
    }
}
