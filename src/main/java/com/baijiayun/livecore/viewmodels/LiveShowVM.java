package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPProductLinkClickEventModel;

/**
 * The selling side of a live show.
 */
public interface LiveShowVM {
    /**
     * Reports a click on a product link to the room.
     */
    void uploadProductLinkClickEvent(LPProductLinkClickEventModel model);
}
