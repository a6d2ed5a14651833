/*
 * Records whether other students' video is disabled and whether that state came from cache. The
 * constructor sets both flags, and isDisable returns disable.
 */
package com.baijiayun.livecore.models;

public class LPDisableOtherStuVideoModel {
    public boolean isFromCache;
    public boolean disable;

    public boolean isDisable() {
        return disable;
    }

    public LPDisableOtherStuVideoModel(boolean isFromCache, boolean disable) {
        this.isFromCache = isFromCache;
        this.disable = disable;
    }
}
