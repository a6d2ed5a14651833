/*
 * A warm-up video list whose entries are untyped objects.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPWarmingUpVideoModel {
    public List<Object> list;
}
