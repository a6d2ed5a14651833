package com.baijiayun.videoplayer;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** What Room's annotation processor would generate for the test database: the table of VideoCacheEntity. */
public class VideoCacheDaoTest_CacheDatabase_Impl extends VideoCacheDaoTest.CacheDatabase {

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE video_cache_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                                + "`key` TEXT, timestamp INTEGER NOT NULL, video_path TEXT, index_path TEXT, "
                                + "file_size INTEGER NOT NULL)");
                        db.execSQL("CREATE UNIQUE INDEX index_video_cache_table_key ON video_cache_table (`key`)");
                    }

                    @Override
                    public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this);
    }

    @Override
    public void clearAllTables() {
    }
}
