package com.nj.baijiayun.downloader.realmbean;

import download.DownloadChapter;
import download.DownloadItem;
import download.DownloadSeries;

import io.realm.annotations.RealmModule;

/**
 * The store's module of download records: items, their series ("DownloadParent") and chapters.
 */
@RealmModule(library = true, classes = {DownloadItem.class, DownloadSeries.class, DownloadChapter.class})
public class DownloadModule {
}
