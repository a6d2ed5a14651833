package com.baijiayun.livecore.models.launch;

public class LPAwardConfig {
    public String key;
    public String picUrl;
}
