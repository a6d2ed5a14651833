package com.baijiayun.livecore.models;

import java.util.List;

public class LPDocViewUpdateModel {
    public String action;
    public List<Object> all;
    public String userId;
    public boolean isFromCache;
}
