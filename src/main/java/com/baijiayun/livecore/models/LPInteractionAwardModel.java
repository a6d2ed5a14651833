package com.baijiayun.livecore.models;

public class LPInteractionAwardModel {
    public boolean isFromCache;
    public ValueBean value;

    public static class ValueBean {
        public String type;
        public String awardType;
        public String pictureUrl;
        /**
         * The number of the user awarded (group class).
         */
        public String to;
    }
}
