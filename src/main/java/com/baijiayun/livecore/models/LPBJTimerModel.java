/*
 * Holds only isCache, which tells whether the model came from the cache.
 */
package com.baijiayun.livecore.models;

public class LPBJTimerModel {
    public boolean isCache;
}
