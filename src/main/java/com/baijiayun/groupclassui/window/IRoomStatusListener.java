package com.baijiayun.groupclassui.window;

/**
 * Told by the classroom screen when its room is connected (true) or lost (false).
 */
public interface IRoomStatusListener {
    boolean onRoomStatusChange(boolean connect);
}
