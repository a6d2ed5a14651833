package com.baijiayun.playback.bean;

/**
 * Payload of appapi/playback/getPlayInfo (APIService).
 */
public class PBRoomData {
}
