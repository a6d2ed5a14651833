package com.baijiayun.livecore.models;

public class LPWebPageInfoModel {
    public String userId;
}
