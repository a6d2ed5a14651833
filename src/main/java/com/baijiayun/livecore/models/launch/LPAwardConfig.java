package com.baijiayun.livecore.models.launch;

public class LPAwardConfig {
    public String key;
    public String picUrl;
    // group class: awards the teacher may give (1 enabled) and their logos
    public int isEnable;
    public String logoUrl;
}
