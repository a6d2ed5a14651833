package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;

/**
 * The room-wide state of a playback room, bound to its context until destroyed.
 */
public class GlobalViewModel {
    public LPSDKContext sdkContext;

    public GlobalViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public void destroy() {
        sdkContext = null;
    }
}
