/*
 * Implements VideoCacheDao over a RoomDatabase. The insert and delete adapters are built once in
 * the constructor, and each write runs inside a transaction. Reads bind arguments to a pooled
 * RoomSQLiteQuery, copy each cursor row field by field into a VideoCacheEntity, and close the
 * cursor and release the statement in a finally block. Null strings are bound and read back as SQL
 * NULL.
 */
package com.baijiayun.videoplayer;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VideoCacheDaoImpl implements VideoCacheDao {
  /**
   * The owning database; each method asserts it is not inside a suspending transaction before
   * using it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VideoCacheEntity> __insertionAdapterOfVideoCacheEntity;

  public final EntityDeletionOrUpdateAdapter<VideoCacheEntity> __deletionAdapterOfVideoCacheEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public VideoCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id, any other id is
    // written as given, and OR REPLACE removes an existing row whose id or unique key clashes.
    this.__insertionAdapterOfVideoCacheEntity = new EntityInsertionAdapter<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `video_cache_table` (`_id`,`key`,`timestamp`,`video_path`,`index_path`,`file_size`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCacheEntity value) {
        stmt.bindLong(1, value.id);
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        stmt.bindLong(3, value.timestamp);
        if (value.videoPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.videoPath);
        }
        if (value.indexPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.indexPath);
        }
        stmt.bindLong(6, value.fileSize);
      }
    };
    // Deletion matches on _id alone, so the entity passed in needs its stored id; its other fields
    // are ignored.
    this.__deletionAdapterOfVideoCacheEntity = new EntityDeletionOrUpdateAdapter<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `video_cache_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoCacheEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Deletes every row with a given key; a SharedSQLiteStatement reuses one compiled statement
    // across calls.
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from video_cache_table where `key` = ?";
        return _query;
      }
    };
  }

  /**
   * The adapter insert is committed only if it returns normally; otherwise endTransaction in the
   * finally block ends the transaction without committing.
   */
  @Override
  public void insert(VideoCacheEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoCacheEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VideoCacheEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideoCacheEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed because every column maps to a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<VideoCacheEntity> getAll() {
    final String _sql = "select * from video_cache_table order by timestamp desc";
    // Takes a statement with zero arguments from Room's pool; release in the finally block hands
    // it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, throwing if a column is missing, so the loop
      // reads by index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfIndexPath = CursorUtil.getColumnIndexOrThrow(_cursor, "index_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      // Sized to the row count; rows arrive newest timestamp first.
      final List<VideoCacheEntity> _result = new ArrayList<VideoCacheEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoCacheEntity _item;
        _item = new VideoCacheEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.key = null;
        } else {
          _item.key = _cursor.getString(_cursorIndexOfKey);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _item.videoPath = null;
        } else {
          _item.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        if (_cursor.isNull(_cursorIndexOfIndexPath)) {
          _item.indexPath = null;
        } else {
          _item.indexPath = _cursor.getString(_cursorIndexOfIndexPath);
        }
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first matching row or null; a null key is bound as NULL, and since "key = NULL" is
   * never true in SQL, that lookup returns null.
   */
  @Override
  public VideoCacheEntity findByKey(final String k) {
    final String _sql = "select * from video_cache_table where `key`= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (k == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, k);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "video_path");
      final int _cursorIndexOfIndexPath = CursorUtil.getColumnIndexOrThrow(_cursor, "index_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final VideoCacheEntity _result;
      // The unique index on key allows at most one row to match a non-null key.
      if(_cursor.moveToFirst()) {
        _result = new VideoCacheEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getString(_cursorIndexOfKey);
        }
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _result.videoPath = null;
        } else {
          _result.videoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        if (_cursor.isNull(_cursorIndexOfIndexPath)) {
          _result.indexPath = null;
        } else {
          _result.indexPath = _cursor.getString(_cursorIndexOfIndexPath);
        }
        _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
