/*
 * Keeps video ids with a type and a modification time in the FilterVideo table, deletes entries by
 * age within one type, and looks up whether an id is stored. Each write runs in its own
 * transaction on the shared Room database. The delete statement is acquired, bound and released
 * around every call so Room can reuse it.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterVideoDaoImpl implements FilterVideoDao {
  private final RoomDatabase __database;

  private final EntityInsertionAdapter __insertionAdapterOfFilterVideo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldByType;

  public FilterVideoDaoImpl(RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfFilterVideo = new EntityInsertionAdapter<FilterVideo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a row that clashes with an existing one on a key or unique
        // column overwrites that row, which refreshes its modified_time.
        return "INSERT OR REPLACE INTO `FilterVideo`(`vid`,`type`,`modified_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, FilterVideo value) {
        if (value.getVid() == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindString(1, value.getVid());
        }
        if (value.getType() == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.getType());
        }
        // A null modified time is stored as NULL. deleteExpired never removes such rows, because
        // the age expression becomes NULL and the comparison is not true.
        if (value.getModifiedTime() == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindLong(3, value.getModifiedTime());
        }
      }
    };
    this.__preparedStmtOfDeleteByIdAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FilterVideo WHERE vid = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes a row of the given type when its age, currentTime minus modified_time, exceeds
        // the limit. For example, with currentTime 10000 and time 3000, a row modified at 6000
        // (age 4000) is removed and one modified at 8000 (age 2000) is kept.
        final String _query = "DELETE FROM FilterVideo WHERE type = ? AND (? - modified_time) > ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(FilterVideo filterVideo) {
    this.__database.assertNotSuspendingTransaction();
    this.__database.beginTransaction();
    try {
      this.__insertionAdapterOfFilterVideo.insert(filterVideo);
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
    }
  }

  @Override
  public int deleteExpired(String type, long currentTime, long time) {
    this.__database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldByType.acquire();
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL is never true in SQL, so nothing is deleted and the
    // result is 0.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, time);
    this.__database.beginTransaction();
    try {
      // The returned count is the number of rows removed.
      final int _result = _stmt.executeUpdateDelete();
      this.__database.setTransactionSuccessful();
      return _result;
    } finally {
      this.__database.endTransaction();
      this.__preparedStmtOfDeleteOldByType.release(_stmt);
    }
  }

  @Override
  public String findVideoId(String vid) {
    // Returns the vid itself when a matching row exists and null otherwise, so a non-null result
    // works as an existence check; a null vid never matches.
    final String _sql = "SELECT vid FROM FilterVideo WHERE vid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    this.__database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__database, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        final String _tmpVid;
        // Index 0 is the only selected column, vid.
        _tmpVid = _cursor.getString(0);
        _result = _tmpVid;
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
