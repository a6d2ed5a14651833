package com.dranevia.bean.file;

/**
 * Extra data kept with a download record (stored as JSON in DownloadItem.extraInfo).
 */
public class DownloadExtraInfo {
}
