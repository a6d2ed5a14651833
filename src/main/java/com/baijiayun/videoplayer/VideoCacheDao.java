/*
 * Room data access for cached video records: all rows newest first, lookup by key, insert and
 * delete.
 */
package com.baijiayun.videoplayer;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoCacheDao {
    @Query("select * from video_cache_table order by timestamp desc")
    List<VideoCacheEntity> getAll();

    @Query("select * from video_cache_table where `key`= :key ")
    VideoCacheEntity findByKey(String key);

    /**
     * As the implementation's INSERT OR REPLACE shows, inserting an existing key replaces that
     * row.
     */
    @Insert(onConflict = 1)
    void insert(VideoCacheEntity entity);

    @Delete
    void delete(VideoCacheEntity entity);
}
