/*
 * Stores, reads and clears EmojiRecord rows in a Room database by mapping each record's nine
 * fields to and from the EmojiRecord table columns. Writes run inside a transaction on the shared
 * database handle. Reads turn each cursor row into a new EmojiRecord. Each method hands its pooled
 * statement or query back to Room when it finishes. The column order written by insert and the
 * column names read by the three queries must stay in step, so a field added on one side needs the
 * same change everywhere.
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

import com.qualevik.premium.feature.emoji.db.EmojiRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmojiDaoImpl implements EmojiDao {
  // Database handle shared by every method; each one first checks through it that it is not inside
  // a suspending transaction, then opens its own transaction or query.
  private final RoomDatabase __database;

  // Holds the insert SQL and the binder for one record, so the compiled insert statement can be
  // reused across calls.
  private final EntityInsertionAdapter __insertionAdapterOfEmojiRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EmojiDaoImpl(RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfEmojiRecord = new EntityInsertionAdapter<EmojiRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL and any other id unchanged, e.g. id 0 goes in as
        // NULL while id 12 goes in as 12. OR REPLACE makes a row that clashes with an existing one
        // on a key or unique column replace that row instead of failing the insert.
        return "INSERT OR REPLACE INTO `EmojiRecord`(`id`,`version`,`type`,`key`,`res_id`,`local_file_url`,`remote_url`,`emoji_code`,`is_local_file_updated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, EmojiRecord value) {
        // Bind positions 1 to 9 follow the column list in createQuery, and shifting one index
        // writes a value into the wrong column. Version and type are bound as plain numbers with
        // no null check, while the object fields below get NULL when null.
        __stmt.bindLong(1, value.getId());
        __stmt.bindLong(2, value.getVersion());
        __stmt.bindLong(3, value.getType());
        if (value.getKey() == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.getKey());
        }
        // resId is an object value, so a missing one is written as SQL NULL rather than as 0.
        if (value.getResId() == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindLong(5, value.getResId());
        }
        if (value.getLocalFileUrl() == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, value.getLocalFileUrl());
        }
        if (value.getRemoteUrl() == null) {
          __stmt.bindNull(7);
        } else {
          __stmt.bindString(7, value.getRemoteUrl());
        }
        if (value.getEmojiCode() == null) {
          __stmt.bindNull(8);
        } else {
          __stmt.bindString(8, value.getEmojiCode());
        }
        final int _tmp;
        // The flag is stored as 1 or 0; getNotUpdated filters on 0, and the read methods turn any
        // non-zero value back into true.
        _tmp = value.isLocalFileUpdated() ? 1 : 0;
        __stmt.bindLong(9, _tmp);
      }
    };
    // Shared delete statement reused across deleteAll calls; each acquire must be paired with a
    // release so it goes back to the pool.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EmojiRecord";
        return _query;
      }
    };
  }

  @Override
  public void insert(EmojiRecord... emojiRecord) {
    // All records passed in go through one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the records already
    // written in this call.
    this.__database.assertNotSuspendingTransaction();
    this.__database.beginTransaction();
    try {
      this.__insertionAdapterOfEmojiRecord.insert(emojiRecord);
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__database.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released only after endTransaction in the
    // finally block, so it is returned whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EmojiRecord> getAll() {
    final String _sql = "SELECT * FROM EmojiRecord";
    // Pooled query with zero bind arguments; the finally block closes the cursor first and then
    // releases the query back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__database, _statement, false);
    try {
      // Column positions are looked up once by name before the loop, so a missing column throws
      // here instead of failing on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfLocalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_url");
      final int _cursorIndexOfRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_url");
      final int _cursorIndexOfEmojiCode = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_code");
      final int _cursorIndexOfIsLocalFileUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_file_updated");
      // The list is sized by the row count; an empty table gives an empty list, never null.
      final List<EmojiRecord> _result = new ArrayList<EmojiRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmojiRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final Long _tmpResId;
        // A NULL res_id is checked explicitly so it comes back as null instead of a number. The
        // string columns need no check, since getString yields null for NULL.
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getLong(_cursorIndexOfResId);
        }
        final String _tmpLocalFileUrl;
        _tmpLocalFileUrl = _cursor.getString(_cursorIndexOfLocalFileUrl);
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        final String _tmpEmojiCode;
        _tmpEmojiCode = _cursor.getString(_cursorIndexOfEmojiCode);
        final boolean _tmpIsLocalFileUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocalFileUpdated);
        _tmpIsLocalFileUpdated = _tmp != 0;
        _item = new EmojiRecord(_tmpId,_tmpVersion,_tmpType,_tmpKey,_tmpResId,_tmpLocalFileUrl,_tmpRemoteUrl,_tmpEmojiCode,_tmpIsLocalFileUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EmojiRecord getFirst() {
    // LIMIT 1 has no ORDER BY, so the query does not fix which row comes back when several exist.
    final String _sql = "SELECT * FROM EmojiRecord LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__database, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfLocalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_url");
      final int _cursorIndexOfRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_url");
      final int _cursorIndexOfEmojiCode = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_code");
      final int _cursorIndexOfIsLocalFileUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_file_updated");
      final EmojiRecord _result;
      // moveToFirst is false on an empty table, so the method then returns null and callers must
      // handle that.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final Long _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getLong(_cursorIndexOfResId);
        }
        final String _tmpLocalFileUrl;
        _tmpLocalFileUrl = _cursor.getString(_cursorIndexOfLocalFileUrl);
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        final String _tmpEmojiCode;
        _tmpEmojiCode = _cursor.getString(_cursorIndexOfEmojiCode);
        final boolean _tmpIsLocalFileUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocalFileUpdated);
        _tmpIsLocalFileUpdated = _tmp != 0;
        _result = new EmojiRecord(_tmpId,_tmpVersion,_tmpType,_tmpKey,_tmpResId,_tmpLocalFileUrl,_tmpRemoteUrl,_tmpEmojiCode,_tmpIsLocalFileUpdated);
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
  public List<EmojiRecord> getNotUpdated() {
    // Selects only rows stored with the flag 0, which are records inserted with isLocalFileUpdated
    // false.
    final String _sql = "SELECT * FROM EmojiRecord WHERE is_local_file_updated = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__database, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
      final int _cursorIndexOfLocalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_url");
      final int _cursorIndexOfRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_url");
      final int _cursorIndexOfEmojiCode = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_code");
      final int _cursorIndexOfIsLocalFileUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_file_updated");
      // The row mapping below matches getAll, so a change to EmojiRecord's fields must be made in
      // all three read methods.
      final List<EmojiRecord> _result = new ArrayList<EmojiRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmojiRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final Long _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getLong(_cursorIndexOfResId);
        }
        final String _tmpLocalFileUrl;
        _tmpLocalFileUrl = _cursor.getString(_cursorIndexOfLocalFileUrl);
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        final String _tmpEmojiCode;
        _tmpEmojiCode = _cursor.getString(_cursorIndexOfEmojiCode);
        final boolean _tmpIsLocalFileUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocalFileUpdated);
        _tmpIsLocalFileUpdated = _tmp != 0;
        _item = new EmojiRecord(_tmpId,_tmpVersion,_tmpType,_tmpKey,_tmpResId,_tmpLocalFileUrl,_tmpRemoteUrl,_tmpEmojiCode,_tmpIsLocalFileUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
