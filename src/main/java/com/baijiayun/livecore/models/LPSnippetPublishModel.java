package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

import java.util.List;

/**
 * A small blackboard sent by its teacher: operate 0 takes it back, 1 publishes it, 2 revokes it, 3
 * closes it; to all students or to those listed, with a countdown of duration seconds (0: none).
 */
public class LPSnippetPublishModel {
    public String id;
    public boolean toAll;
    public int duration, operate;
    public LPUserModel from;
    public List<User> toUserList;

    public static class User {
        public String userId, number;

        public User(String userId, String number) {
            this.userId = userId;
            this.number = number;
        }
    }
}
