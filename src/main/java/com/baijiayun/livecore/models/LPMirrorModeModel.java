package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A video mirroring order: for one user, or (isToAll) for everyone; mode 1 mirrors, 0 does not.
 */
public class LPMirrorModeModel {
    @SerializedName("is_to_all")
    public boolean isToAll;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("horizon_mirror_mode")
    public int horizonMirrorMode;
    @SerializedName("vertical_mirror_mode")
    public int verticalMirrorMode;
}
