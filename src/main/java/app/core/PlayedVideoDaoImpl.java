/*
 * Stores played-video rows holding a play count and the last start and stop times. insert writes
 * through an OR REPLACE statement inside a transaction, so it also updates a stored row.
 * getPlayedVideo and getLastPlayed each map the first cursor row to a PlayedVideo and return null
 * when there is none. Both close the cursor and release the query in finally blocks.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlayedVideoDaoImpl implements PlayedVideoDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PlayedVideo> insertionAdapter;

  public PlayedVideoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PlayedVideo>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that clashes on a unique key before inserting. Writing a
        // PlayedVideo with an existing key therefore overwrites it, for example with a raised
        // played_count, rather than failing.
        return "INSERT OR REPLACE INTO `PlayedVideo`(`vid`,`played_count`,`last_start_time`,`last_stop_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayedVideo value) {
        if (value.getVid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVid());
        }
        stmt.bindLong(2, value.getPlayedCount());
        stmt.bindLong(3, value.getLastStartTime());
        // last_stop_time is the only nullable numeric column here: a null Long binds as NULL,
        // otherwise the value is bound as a long.
        if (value.getLastStopTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastStopTime());
        }
      }
    };
  }

  @Override
  public void insert(PlayedVideo playedVideo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(playedVideo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PlayedVideo getPlayedVideo(String vid) {
    final String _sql = "SELECT * FROM PlayedVideo WHERE vid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vid binds NULL, and vid = NULL matches no row, so the method then returns null.
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      // Column indexes are looked up by name and throw if a column is missing, so a schema
      // mismatch surfaces here rather than as misread values.
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfPlayedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "played_count");
      final int _cursorIndexOfLastStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_start_time");
      final int _cursorIndexOfLastStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_stop_time");
      final PlayedVideo _result;
      // Only the first matching row is read. With no row the result is null, so callers must
      // handle a video that was never stored.
      if(_cursor.moveToFirst()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVid);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        final long _tmpLastStartTime;
        _tmpLastStartTime = _cursor.getLong(_cursorIndexOfLastStartTime);
        final Long _tmpLastStopTime;
        // Android leaves what getLong returns for a NULL cell to the implementation, so this check
        // keeps a stored NULL stop time as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfLastStopTime)) {
          _tmpLastStopTime = null;
        } else {
          _tmpLastStopTime = _cursor.getLong(_cursorIndexOfLastStopTime);
        }
        _result = new PlayedVideo(_tmpVideoId,_tmpPlayedCount,_tmpLastStartTime,_tmpLastStopTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PlayedVideo getLastPlayed() {
    // Sorting by last_start_time descending with LIMIT 1 picks the latest start: start times 100,
    // 250 and 180 yield the 250 row. An empty table gives null, and rows with equal start times
    // come back in no fixed order.
    final String _sql = "SELECT * FROM PlayedVideo ORDER BY last_start_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfPlayedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "played_count");
      final int _cursorIndexOfLastStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_start_time");
      final int _cursorIndexOfLastStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_stop_time");
      final PlayedVideo _result;
      // Uses the same row mapping as getPlayedVideo, including the NULL check on last_stop_time.
      if(_cursor.moveToFirst()) {
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVid);
        final int _tmpPlayedCount;
        _tmpPlayedCount = _cursor.getInt(_cursorIndexOfPlayedCount);
        final long _tmpLastStartTime;
        _tmpLastStartTime = _cursor.getLong(_cursorIndexOfLastStartTime);
        final Long _tmpLastStopTime;
        if (_cursor.isNull(_cursorIndexOfLastStopTime)) {
          _tmpLastStopTime = null;
        } else {
          _tmpLastStopTime = _cursor.getLong(_cursorIndexOfLastStopTime);
        }
        _result = new PlayedVideo(_tmpVideoId,_tmpPlayedCount,_tmpLastStartTime,_tmpLastStopTime);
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
