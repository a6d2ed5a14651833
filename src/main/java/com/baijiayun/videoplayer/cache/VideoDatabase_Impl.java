/*
 * Builds the open helper that creates video_cache_table and its two indices, a change tracker over
 * that table, and the DAO, created on first request. The schema version 1 passed to the callback
 * matches the version in VideoDatabase's @Database.
 */
package com.baijiayun.videoplayer.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.baijiayun.videoplayer.VideoCacheDao;
import com.baijiayun.videoplayer.VideoCacheDaoImpl;

/**
 * What Room's annotation processor makes of VideoDatabase (the build runs no annotation processor):
 * the table of VideoCacheEntity with its indices, and the DAO over it.
 */
public final class VideoDatabase_Impl extends VideoDatabase {
    private volatile VideoCacheDao videoCacheDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Only timestamp and file_size are NOT NULL; key, video_path and
                        // index_path may be null.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `video_cache_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                                + "`key` TEXT, `timestamp` INTEGER NOT NULL, `video_path` TEXT, `index_path` TEXT, `file_size` INTEGER NOT NULL)");
                        // At most one row per non-null key; SQLite's unique index still allows
                        // several null keys. Inserting a key already present conflicts, and the
                        // DAO's conflict strategy decides what happens then.
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_video_cache_table_key` ON `video_cache_table` (`key`)");
                        // Lets queries that filter or order by timestamp use an index instead of
                        // scanning the table.
                        db.execSQL("CREATE INDEX IF NOT EXISTS `index_video_cache_table_timestamp` ON `video_cache_table` (`timestamp`)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tells Room's observers when video_cache_table changes.
        return new InvalidationTracker(this, "video_cache_table");
    }

    @Override
    public void clearAllTables() {
        // Removes the rows but keeps the table, its indices and the AUTOINCREMENT counter, so new
        // _id values continue past the old ones.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `video_cache_table`");
    }

    @Override
    public VideoCacheDao getVideoCacheDao() {
        // Not synchronized, so two threads may each build a DAO; volatile keeps the stored one
        // visible to both.
        if (videoCacheDao == null) {
            videoCacheDao = new VideoCacheDaoImpl(this);
        }
        return videoCacheDao;
    }
}
