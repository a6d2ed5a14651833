package com.baijiayun.livecore.models;

/**
 * An assistant's permissions. Two models are equal when they grant the same; isCache (whether it
 * came from the broadcast cache) does not count.
 */
public class LPAdminAuthModel {
    public boolean isCache;
    public boolean documentControl;
    /**
     * May draw on the PPT area; null when the teacher gave no word on it.
     */
    public Boolean painter;

    @Override
    public boolean equals(Object o) {
        return o instanceof LPAdminAuthModel && ((LPAdminAuthModel) o).documentControl == documentControl
                && java.util.Objects.equals(((LPAdminAuthModel) o).painter, painter);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(documentControl, painter);
    }
}
