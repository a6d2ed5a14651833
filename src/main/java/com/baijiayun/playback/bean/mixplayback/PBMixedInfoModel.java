package com.baijiayun.playback.bean.mixplayback;

/**
 * Payload of appapi/mixed_playback/getInfo (APIService).
 */
public class PBMixedInfoModel {
}
