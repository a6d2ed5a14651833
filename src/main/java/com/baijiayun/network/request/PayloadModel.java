package com.baijiayun.network.request;

/**
 * One played segment of a video, sent as the query of the statistics request.
 */
public class PayloadModel {
    public String uuId, type, event, cdn, resolution, fileType, guId, version, userName, userIdentity, bjydata;
    public long playBeginTime, playEndTime, duration, fileSize, totalTime, videoId, partnerId;
    public int netType, contentType, clientType;
    public float videoRate;
}
