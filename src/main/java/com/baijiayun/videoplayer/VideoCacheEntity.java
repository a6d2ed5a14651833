package com.baijiayun.videoplayer;

import f3.g2_2;

/**
 * key is unique, and timestamp is indexed for the newest-first listing.
 */
@f3.n1_2(tableName = "video_cache_table", indices = {@f3.y1_2(value = "key", unique = true), @f3.y1_2("timestamp")})
public class VideoCacheEntity {
    @g2_2(autoGenerate = true)
    @f3.d1_2(name = "_id")
    public long id;

    @f3.d1_2(name = "key")
    public String key;

    @f3.d1_2(name = "timestamp")
    public long timestamp;

    @f3.d1_2(name = "video_path")
    public String videoPath;

    @f3.d1_2(name = "index_path")
    public String indexPath;

    @f3.d1_2(name = "file_size")
    public long  fileSize;
}
