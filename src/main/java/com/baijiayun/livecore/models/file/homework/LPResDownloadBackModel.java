package com.baijiayun.livecore.models.file.homework;

/**
 * Where a homework file can be downloaded.
 */
public class LPResDownloadBackModel {
    public String url;
}
