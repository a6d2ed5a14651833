/*
 * Contract for hosts that hand out the shared IRouter and let windows register and unregister room
 * status listeners.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.window.IRoomStatusListener;

import androidx.lifecycle.LifecycleOwner;

public interface RouterListener extends LifecycleOwner, com.baijiayun.liveuibase.base.RouterListener {

    void addRoomStatusListener(IRoomStatusListener listener);

    IRouter getRouter();

    void removeRoomStatusListener(IRoomStatusListener listener);


}
