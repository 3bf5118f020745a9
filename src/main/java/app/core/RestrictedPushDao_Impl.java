/*
 * Room data access for the restricted_push table: inserting RestrictedPush rows, and deleting or
 * listing them by restricted_type. Each write runs in its own transaction, which is marked
 * successful only after the statement succeeds, so a failure rolls it back. Reads map each cursor
 * row, by column name, back into a RestrictedPush. The insert adapter and the delete statement are
 * built once in the constructor and reused across calls.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvatix.premium.fcm.folder.RestrictedPush;

import java.util.ArrayList;
import java.util.List;

public final class RestrictedPushDao_Impl implements FavoriteDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public RestrictedPushDao_Impl(RoomDatabase db) {
    this.db = db;
    // Binds the six fields in the column order of the INSERT below; null strings become SQL NULL
    // and the boolean is stored as 1 or 0.
    this.insertAdapter = new EntityInsertionAdapter<RestrictedPush>(db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, RestrictedPush value) {
        if (value.getCampaignId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCampaignId());
        }
        final int _tmp;
        _tmp = value.getReportArrive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getPushType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushType());
        }
        if (value.getRestrictedType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRestrictedType());
        }
        if (value.getDataJsonString() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataJsonString());
        }
        stmt.bindLong(6, value.getCreateDate());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and abort the statement instead of replacing
        // or ignoring the row.
        return "INSERT OR ABORT INTO `restricted_push`(`campaign_id`,`report_arrive`,`push_type`,`restricted_type`,`data_json_string`,`create_date`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM restricted_push WHERE restricted_type=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(RestrictedPush data) {
    // Room rejects this blocking call while a suspending transaction is active.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(data);
      // Reached only if insert did not throw; otherwise endTransaction rolls the insert back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByRestrictedType(String type) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    // A null type is bound as NULL, and because restricted_type=NULL is never true in SQL, such a
    // call deletes nothing.
    if (type == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, type);
    }
    db.beginTransaction();
    try {
      _stmt.execute();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The statement is released after the transaction ends, so the next call can reuse it.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<RestrictedPush> getByRestrictedType(String type) {
    final String _sql = "SELECT * FROM restricted_push WHERE restricted_type=?";
    // Acquires a pooled query with one argument slot; the finally block below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As with delete, a null type matches no rows and yields an empty list.
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Column indexes are looked up by name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
      final int _cursorIndexOfReportArrive = CursorUtil.getColumnIndexOrThrow(_cursor, "report_arrive");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "push_type");
      final int _cursorIndexOfRestrictedType = CursorUtil.getColumnIndexOrThrow(_cursor, "restricted_type");
      final int _cursorIndexOfDataJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json_string");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      // Sized to the row count; no rows gives an empty list, never null.
      final List<RestrictedPush> _result = new ArrayList<RestrictedPush>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RestrictedPush _item;
        final String _tmpCampaignId;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
        }
        final boolean _tmpReportArrive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReportArrive);
        // Any nonzero stored value reads back as true.
        _tmpReportArrive = _tmp != 0;
        final String _tmpPushType;
        if (_cursor.isNull(_cursorIndexOfPushType)) {
          _tmpPushType = null;
        } else {
          _tmpPushType = _cursor.getString(_cursorIndexOfPushType);
        }
        final String _tmpRestrictedType;
        if (_cursor.isNull(_cursorIndexOfRestrictedType)) {
          _tmpRestrictedType = null;
        } else {
          _tmpRestrictedType = _cursor.getString(_cursorIndexOfRestrictedType);
        }
        final String _tmpDataJsonString;
        if (_cursor.isNull(_cursorIndexOfDataJsonString)) {
          _tmpDataJsonString = null;
        } else {
          _tmpDataJsonString = _cursor.getString(_cursorIndexOfDataJsonString);
        }
        final long _tmpCreateDate;
        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item = new RestrictedPush(_tmpCampaignId,_tmpReportArrive,_tmpPushType,_tmpRestrictedType,_tmpDataJsonString,_tmpCreateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
