package com.baijiayun.groupclassui.model;

/**
 * A small blackboard window (id) to close: the layer shown, and whether it is a whole-class board.
 */
public class SbbCloseWindowEvent {
    public final String id, layer;
    public final boolean isPublishToAll;

    public SbbCloseWindowEvent(String id, String layer, boolean isPublishToAll) {
        this.id = id;
        this.layer = layer;
        this.isPublishToAll = isPublishToAll;
    }
}
