package com.baijiayun.livecore.models.file;

/**
 * A file of the room's file lists (cloud files, homework).
 */
public interface IFileModel {
    String getFileId();

    String getFExt();

    long getSize();

    String getUserName();
}
