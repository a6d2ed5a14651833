/*
 * A timer broadcast whose value holds a start time and a duration. The JSON key start_time maps to
 * startTime by @SerializedName.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPTimerModel extends LPDataUserModel {
    public ValueBean value;

    public static class ValueBean {
        @SerializedName("start_time")
        public long startTime;
        public long duration;
    }
}
