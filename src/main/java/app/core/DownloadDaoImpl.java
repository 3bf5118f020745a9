/*
 * Implements DownloadDao over a RoomDatabase with hand-written SQL. An insertion adapter writes
 * whole records with INSERT OR REPLACE, delete compiles its own statement, and the two record
 * reads share queryRecords while count reads a single column. Each write runs in its own
 * transaction. Each read asserts it is not inside a suspending transaction, goes through
 * DBUtil.query, and closes its cursor and releases its pooled query in a finally block.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DownloadDao backed by Room.
 */
public final class DownloadDaoImpl implements DownloadDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DownloadRecord> insertionAdapter;

  public DownloadDaoImpl(RoomDatabase database) {
    this.database = database;
    // Built once per Dao; Room compiles its statement and reuses it for each insert.
    this.insertionAdapter = new EntityInsertionAdapter<DownloadRecord>(database) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indices below: key is 1 and media_time is 6.
        return "INSERT OR REPLACE INTO `download_record`(`key`,`file_path`,`title`,`source`,`time`,`media_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRecord value) {
        stmt.bindString(1, value.getKey());
        stmt.bindString(2, value.getFilePath());
        // Only title and source may be null, so only they go through bindNullable.
        bindNullable(stmt, 3, value.getTitle());
        bindNullable(stmt, 4, value.getSource());
        stmt.bindLong(5, value.getTime());
        stmt.bindLong(6, value.getMediaTime());
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<DownloadRecord> queryByKey(String key) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM download_record WHERE `key` = ?", 1);
    statement.bindString(1, key);
    return queryRecords(statement);
  }

  @Override
  public void insert(DownloadRecord record) {
    database.assertNotSuspendingTransaction();
    // If binding or the insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back, so no partial row is kept.
    database.beginTransaction();
    try {
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(String key) {
    database.assertNotSuspendingTransaction();
    // Compiled outside the transaction so that the outer finally closes it whether the delete
    // succeeds or throws; an IOException from close is ignored.
    final SupportSQLiteStatement stmt = database.compileStatement("DELETE FROM download_record WHERE `key` = ?");
    try {
      stmt.bindString(1, key);
      database.beginTransaction();
      try {
        stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      try {
        stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  @Override
  public List<DownloadRecord> getAll() {
    return queryRecords(RoomSQLiteQuery.acquire("SELECT * FROM download_record ORDER BY time DESC", 0));
  }

  @Override
  public long count() {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM download_record", 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      // COUNT(*) yields one row; a cursor without a row still maps to 0.
      return cursor.moveToFirst() ? cursor.getLong(0) : 0;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  private List<DownloadRecord> queryRecords(RoomSQLiteQuery statement) {
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      // Each index is looked up once by name before the loop and throws if its column is missing.
      final int key = cursor.getColumnIndexOrThrow("key");
      final int filePath = cursor.getColumnIndexOrThrow("file_path");
      final int title = cursor.getColumnIndexOrThrow("title");
      final int source = cursor.getColumnIndexOrThrow("source");
      final int time = cursor.getColumnIndexOrThrow("time");
      final int mediaTime = cursor.getColumnIndexOrThrow("media_time");
      final List<DownloadRecord> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new DownloadRecord(cursor.getString(key), cursor.getString(filePath),
            cursor.isNull(title) ? null : cursor.getString(title),
            cursor.isNull(source) ? null : cursor.getString(source),
            cursor.getLong(time), cursor.getLong(mediaTime)));
      }
      return result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is closed and the pooled query is
      // returned.
      cursor.close();
      statement.release();
    }
  }
}
