/*
 * Gives the process one Room database for the cache index, built on first use under double-checked
 * locking and opened on the application context, so the singleton holds no Activity.
 */
package com.baijiayun.videoplayer.cache;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.baijiayun.videoplayer.VideoCacheDao;
import com.baijiayun.videoplayer.VideoCacheEntity;

/**
 * The database of the video cache's index, one per process.
 */
@Database(entities = {VideoCacheEntity.class}, version = 1, exportSchema = false)
public abstract class VideoDatabase extends RoomDatabase {
    // volatile lets a thread reading outside the lock see a fully built database, never a
    // half-built one.
    private static volatile VideoDatabase instance;

    public static VideoDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries lets DAO calls run on the main thread; without it
                    // Room throws on such calls.
                    instance = Room.databaseBuilder(context.getApplicationContext(), VideoDatabase.class, "video_cache.db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    public abstract VideoCacheDao getVideoCacheDao();
}
