package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPUserModel {
    public String userId;
    public String name;
    public LPConstants.LPEndType endType;
    public LPConstants.LPUserType type;
    public LPConstants.LPUserState status;
}
