/*
 * Lists groups; each entry pairs a group number with a count.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPGroupInfoAwardModel {
    public List<GroupsBean> groups;

    public static class GroupsBean {
        public int group;
        public int count;
    }
}
