package com.dranevia.bean.user;

/**
 * The signed-in user sent from JS.
 */
public class UserInfoBean {

    private long id;

    public long getId() {
        return id;
    }
}
