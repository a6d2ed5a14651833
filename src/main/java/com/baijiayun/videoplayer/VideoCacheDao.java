package com.baijiayun.videoplayer;

import f3.j2_2;
import f3.z1_2;

import java.util.List;

@f3.e1_2
public interface VideoCacheDao {
    @j2_2("select * from video_cache_table order by timestamp desc")
    List<VideoCacheEntity> getAll();

    @j2_2("select * from video_cache_table where `key`= :key ")
    VideoCacheEntity findByKey(String key);

    /**
     * The generated insert is INSERT OR REPLACE, so an entity whose key already exists replaces
     * that row.
     */
    @z1_2(onConflict = 1)
    void insert(VideoCacheEntity entity);

    @f3.j1_2
    void delete(VideoCacheEntity entity);
}
