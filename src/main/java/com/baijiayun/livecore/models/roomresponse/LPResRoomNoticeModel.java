/*
 * An announcement model whose only field says whether it is sticky.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.IAnnouncementModel;

public class LPResRoomNoticeModel implements IAnnouncementModel {
    public boolean isSticky;
}
