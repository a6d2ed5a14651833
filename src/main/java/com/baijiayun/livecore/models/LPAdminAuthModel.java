package com.baijiayun.livecore.models;

/**
 * An assistant's permissions. Two models are equal when they grant the same; isCache (whether it
 * came from the broadcast cache) does not count.
 */
public class LPAdminAuthModel {
    public boolean isCache;
    public boolean documentControl;

    @Override
    public boolean equals(Object o) {
        return o instanceof LPAdminAuthModel && ((LPAdminAuthModel) o).documentControl == documentControl;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(documentControl);
    }
}
