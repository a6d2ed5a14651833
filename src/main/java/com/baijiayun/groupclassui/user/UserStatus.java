package com.baijiayun.groupclassui.user;

/**
 * Which users the user list shows.
 */
public enum UserStatus {
    HandsupList
}
