/*
 * Declares no methods; LPResRoomNoticeModel implements it as a marker.
 */
package com.baijiayun.livecore.models.imodels;

public interface IAnnouncementModel {
}
