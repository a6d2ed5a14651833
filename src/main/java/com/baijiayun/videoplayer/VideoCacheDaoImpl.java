package com.baijiayun.videoplayer;

import android.database.Cursor;

import f3.e3_2;
import f3.w2_2;
import f3.z2_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes run inside a transaction. Reads map columns by name, and NULL string columns stay null.
 */
public final class VideoCacheDaoImpl implements VideoCacheDao {
  public final w2_2 __db;

  public final f3.p1_2<VideoCacheEntity> __insertionAdapterOfVideoCacheEntity;

  public final f3.o1_2<VideoCacheEntity> __deletionAdapterOfVideoCacheEntity;

  public final e3_2 __preparedStmtOfDeleteByKey;

  public VideoCacheDaoImpl(w2_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCacheEntity = new f3.p1_2<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds id 0 as NULL, so an entity with id 0 gets a generated _id. OR REPLACE
        // swaps out any row sharing that _id or key.
        return "INSERT OR REPLACE INTO `video_cache_table` (`_id`,`key`,`timestamp`,`video_path`,`index_path`,`file_size`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(l3.j_2 stmt, VideoCacheEntity value) {
        stmt.Y1(1, value.id);
        if (value.key == null) {
          stmt.B2(2);
        } else {
          stmt.B1(2, value.key);
        }
        stmt.Y1(3, value.timestamp);
        if (value.videoPath == null) {
          stmt.B2(4);
        } else {
          stmt.B1(4, value.videoPath);
        }
        if (value.indexPath == null) {
          stmt.B2(5);
        } else {
          stmt.B1(5, value.indexPath);
        }
        stmt.Y1(6, value.fileSize);
      }
    };
    this.__deletionAdapterOfVideoCacheEntity = new f3.o1_2<VideoCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches by _id only. An entity still at id 0 matches no row, because inserts never store
        // 0.
        return "DELETE FROM `video_cache_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(l3.j_2 stmt, VideoCacheEntity value) {
        stmt.Y1(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteByKey = new e3_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from video_cache_table where `key` = ?";
        return _query;
      }
    };
  }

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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<VideoCacheEntity> getAll() {
    final String _sql = "select * from video_cache_table order by timestamp desc";
    final z2_2 _statement = z2_2.k(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = i3.c.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i3.b.e(_cursor, "_id");
      final int _cursorIndexOfKey = i3.b.e(_cursor, "key");
      final int _cursorIndexOfTimestamp = i3.b.e(_cursor, "timestamp");
      final int _cursorIndexOfVideoPath = i3.b.e(_cursor, "video_path");
      final int _cursorIndexOfIndexPath = i3.b.e(_cursor, "index_path");
      final int _cursorIndexOfFileSize = i3.b.e(_cursor, "file_size");
      // Sized to the row count, so adding rows never grows the list.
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
      _statement.t();
    }
  }

  @Override
  public VideoCacheEntity findByKey(final String k) {
    final String _sql = "select * from video_cache_table where `key`= ? ";
    final z2_2 _statement = z2_2.k(_sql, 1);
    int _argIndex = 1;
    if (k == null) {
      _statement.B2(_argIndex);
    } else {
      _statement.B1(_argIndex, k);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = i3.c.f(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i3.b.e(_cursor, "_id");
      final int _cursorIndexOfKey = i3.b.e(_cursor, "key");
      final int _cursorIndexOfTimestamp = i3.b.e(_cursor, "timestamp");
      final int _cursorIndexOfVideoPath = i3.b.e(_cursor, "video_path");
      final int _cursorIndexOfIndexPath = i3.b.e(_cursor, "index_path");
      final int _cursorIndexOfFileSize = i3.b.e(_cursor, "file_size");
      final VideoCacheEntity _result;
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
      _statement.t();
    }
  }
}
