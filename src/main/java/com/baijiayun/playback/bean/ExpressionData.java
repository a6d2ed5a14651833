package com.baijiayun.playback.bean;

/**
 * Payload of appapi/playback/getExpressionInfo (APIService).
 */
public class ExpressionData {
}
