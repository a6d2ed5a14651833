package com.baijiayun.download.constant;

/**
 * Where a download stands.
 */
public enum TaskStatus {
    New, Downloading, Pause, Finish, Error, Cancel
}
