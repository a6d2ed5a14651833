package com.dranevia.bean.file;

/**
 * A file to download and the series (parent) it is listed under.
 */
public interface IFileInfo {
    DownloadExtraInfo getDownloadExtraInfo();

    String getFileName();

    String getParentId();

    String getParentName();

    String getDownloadClassification();

    String getFileUrl();
}
