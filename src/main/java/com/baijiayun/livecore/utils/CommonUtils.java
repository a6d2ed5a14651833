package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.models.launch.LPAwardConfig;

public class CommonUtils {

    /**
     * The partner's award of that key, or null when it has none.
     */
    public static LPAwardConfig getAwardConfigByKey(String key, LPAwardConfig[] awardConfigs) {
        if (key == null || awardConfigs == null) {
            return null;
        }
        for (LPAwardConfig awardConfig : awardConfigs) {
            if (key.equals(awardConfig.key)) {
                return awardConfig;
            }
        }
        return null;
    }
}
