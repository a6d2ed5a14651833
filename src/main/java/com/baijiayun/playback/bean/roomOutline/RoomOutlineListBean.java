package com.baijiayun.playback.bean.roomOutline;

/**
 * Payload of appapi/playback/getRoomOutline (APIService).
 */
public class RoomOutlineListBean {
}
