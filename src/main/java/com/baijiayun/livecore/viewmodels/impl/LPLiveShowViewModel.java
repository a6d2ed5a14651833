package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.viewmodels.LiveShowVM;

/**
 * The selling side of a live show, over the room server.
 */
public class LPLiveShowViewModel extends LPBaseViewModel implements LiveShowVM {

    public LPLiveShowViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        getLPSDKContext().getRoomServer().requestProductLinkClickEvent(model);
    }
}
