/*
 * Carries one PK status value, which is null until set.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPPKStatusModel {
    public LPConstants.LPPKStatus status;
}
