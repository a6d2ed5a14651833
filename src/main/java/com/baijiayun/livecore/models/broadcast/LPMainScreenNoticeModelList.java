/*
 * Keeps the main-screen notices in noticeModelList.
 */
package com.baijiayun.livecore.models.broadcast;

import java.util.List;

public class LPMainScreenNoticeModelList {
    public List<LPMainScreenNoticeModel> noticeModelList;
}
