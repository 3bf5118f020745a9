/*
 * Records playback events in the PlaybackHistory table and answers one counting query over them.
 * insert binds all nine columns through an OR ABORT statement inside a transaction, so a
 * constraint conflict throws and nothing is kept. countRecentHistory binds five arguments into a
 * grouped COUNT and reads the single result.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualevik.premium.feature.history.entities.PlaybackHistory;

public final class PlaybackHistoryDaoImpl implements PlaybackHistoryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PlaybackHistory> insertionAdapter;

  public PlaybackHistoryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PlaybackHistory>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign the id when it is an
        // integer primary key; a nonzero id is stored as given.
        return "INSERT OR ABORT INTO `PlaybackHistory`(`id`,`video_id`,`video_url`,`video_owner_id`,`login_user_id`,`create_date`,`position`,`duration`,`played_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaybackHistory value) {
        stmt.bindLong(1, value.getId());
        if (value.getVideoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoId());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUrl());
        }
        if (value.getVideoOwnerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoOwnerId());
        }
        if (value.getLoginUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLoginUserId());
        }
        stmt.bindLong(6, value.getCreateDate());
        stmt.bindLong(7, value.getPosition());
        stmt.bindLong(8, value.getDuration());
        stmt.bindLong(9, value.getPlayedTime());
      }
    };
  }

  @Override
  public void insert(PlaybackHistory playbackHistory) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(playbackHistory);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int countRecentHistory(String loginUserId, String videoOwnerId, String videoId,
      float ratio, long days) {
    // Counts distinct videos, not plays. Matching rows are grouped by video_id into one row per
    // video, so three qualifying plays of video A and one of B give 2. position * 1.0 forces real
    // division, so 30 of 60 gives 0.5 instead of integer 0. A duration of 0 yields NULL in SQLite,
    // which drops the row.
    final String _sql = "\n"
        + "    SELECT COUNT(*) FROM \n"
        + "      (SELECT * FROM PlaybackHistory \n"
        + "          WHERE login_user_id = ? \n"
        + "          AND video_owner_id = ? \n"
        + "          AND video_id != ?\n"
        + "          AND position * 1.0 / duration > ? \n"
        + "          AND create_date >= ?\n"
        + "          GROUP BY video_id\n"
        + "          HAVING MAX(create_date)) AS T";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null string argument binds as NULL, and a comparison with NULL is never true, so a null
    // loginUserId, videoOwnerId or videoId makes the count 0.
    if (loginUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginUserId);
    }
    _argIndex = 2;
    if (videoOwnerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoOwnerId);
    }
    _argIndex = 3;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    _argIndex = 4;
    _statement.bindDouble(_argIndex, ratio);
    _argIndex = 5;
    // Whatever is passed as days is compared directly with create_date, so it acts as a lower
    // bound in create_date's own units.
    _statement.bindLong(_argIndex, days);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      final int _result;
      // COUNT yields one row; the 0 fallback covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
