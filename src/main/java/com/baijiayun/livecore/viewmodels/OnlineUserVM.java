package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

/**
 * The room's users as this user shows to them.
 */
public interface OnlineUserVM {
    /**
     * Tells the room this user's microphone and camera states from the recorder.
     */
    void updateMediaState();

    void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState);
}
