package com.baijiayun.videoplayer;

import java.io.File;

/**
 * A file of a playback to download: its URL and the local file it goes to.
 */
public class RealmModel {
    public String url;
    public File localFile;
}
