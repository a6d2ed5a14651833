package com.baijiayun.network.request;

/**
 * One event of a playback, sent as the query of the partner's own report URL.
 */
public class CustomPayloadModel {
    public String event, roomId, sessionId, userName, userIdentity, customStr;
    public int clientType, browser, customPlaybackReportInterval;
    public long currentTime, partnerId, videoId, duration, ts;
    public float videoRate;
    public boolean paused;
}
