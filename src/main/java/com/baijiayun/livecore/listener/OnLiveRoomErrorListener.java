/*
 * Passes each room error to onLivingError as one LPError value.
 */
package com.baijiayun.livecore.listener;

import com.baijiayun.livebase.context.LPError;

public interface OnLiveRoomErrorListener {
    void onLivingError(LPError error);
}
