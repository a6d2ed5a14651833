package com.baijiayun.download.constant;

/**
 * Stand-in for the video SDK downloader's task states (the downloader is outside code).
 */
public enum TaskStatus {
    New, Downloading, Pause, Finish, Error, Cancel
}
