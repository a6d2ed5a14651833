/*
 * Room entity for one cached video; key is unique and timestamp is indexed for the newest-first
 * listing.
 */
package com.baijiayun.videoplayer;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "video_cache_table", indices = {@Index(value = "key", unique = true), @Index("timestamp")})
public class VideoCacheEntity {
    // An id of 0 means not yet stored; the insert turns it into NULL so a new id is generated.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "key")
    public String key;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "video_path")
    public String videoPath;

    @ColumnInfo(name = "index_path")
    public String indexPath;

    @ColumnInfo(name = "file_size")
    public long  fileSize;
}
