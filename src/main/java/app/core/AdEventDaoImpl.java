/*
 * Stores ad events in the AdEvent table and reads two figures back: the newest create_date of one
 * ad position, and how many distinct placement/response pairs had one of the given actions after a
 * time. An insert runs in its own transaction; both reads go through queryLong, which takes the
 * first column of the first row and frees the statement.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualevik.premium.feature.advert.actionevent.AdEvent;

/**
 * AdEventDao backed by Room. An id of 0 lets the database assign the key.
 */
public final class AdEventDaoImpl implements AdEventDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<AdEvent> insertionAdapter;

  public AdEventDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AdEvent>(database) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash, such as a repeated id, throw, so insert leaves
        // without marking its transaction successful.
        return "INSERT OR ABORT INTO `AdEvent`(`id`,`action`,`ad_pos`,`placement_id`,`response_id`,`create_date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdEvent value) {
        // Indices 1 to 6 follow the column order of the statement above.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getAction());
        stmt.bindString(3, value.getAdPos());
        stmt.bindString(4, value.getPlacementId());
        stmt.bindString(5, value.getResponseId());
        stmt.bindLong(6, value.getCreateDate());
      }
    };
  }

  @Override
  public void insert(AdEvent adEvent) {
    database.assertNotSuspendingTransaction();
    // endTransaction in the finally block rolls the insert back when it threw, because
    // setTransactionSuccessful was then skipped.
    database.beginTransaction();
    try {
      insertionAdapter.insert(adEvent);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long getLastCreateDate(String adPos) {
    // Sorting by create_date descending with LIMIT 1 yields the newest event of the position; a
    // position with no events gives 0.
    final String _sql = "SELECT create_date FROM AdEvent WHERE ad_pos = ? ORDER BY create_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null adPos binds NULL, and in SQL "ad_pos = NULL" matches no row, so the answer is 0.
    if (adPos == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, adPos);
    }
    return queryLong(_statement);
  }

  @Override
  public int countDistinctActions(String[] actions, long minCreateDate) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Pairs are counted, not rows: two events with the same placement_id and response_id count
    // once.
    _stringBuilder.append("SELECT COUNT(*) FROM (SELECT DISTINCT placement_id, response_id FROM AdEvent WHERE `action` in (");
    final int _inputSize = actions.length;
    // One placeholder per action; for {"click", "show"} this writes "in (?,?)" and minCreateDate
    // is bound at index 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND create_date > ?) T");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    for (String _item : actions) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The comparison is strict, so an event created exactly at minCreateDate is not counted.
    _statement.bindLong(_argIndex, minCreateDate);
    return (int) queryLong(_statement);
  }

  private long queryLong(RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      // An empty result gives 0.
      if (_cursor.moveToFirst()) {
        return _cursor.getLong(0);
      }
      return 0;
    } finally {
      // The cursor is closed and the pooled statement released even when reading fails; the
      // statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
