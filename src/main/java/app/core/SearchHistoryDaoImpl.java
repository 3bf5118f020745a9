/*
 * Stores past search queries in the SearchHistory table, along with the time each was last used.
 * insert and delete each run in a transaction that commits only once setTransactionSuccessful is
 * reached. The two reads build their own statements and share readQueries, which returns the first
 * column of each row, newest first.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchHistoryDao backed by Room, keyed by the query text.
 */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SearchHistory> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<SearchHistory> deletionAdapter;

  public SearchHistoryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SearchHistory>(database) {
      @Override
      public String createQuery() {
        // Inserting a query that already exists replaces its row, so a repeated search gets its
        // new updated_time and moves to the top of both lists.
        return "INSERT OR REPLACE INTO `SearchHistory`(`query`,`updated_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getQuery() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuery());
        }
        stmt.bindLong(2, value.getUpdatedTime());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SearchHistory>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SearchHistory` WHERE `query` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        // A null query binds NULL, which query = NULL never matches, so deleting it removes
        // nothing.
        if (value.getQuery() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuery());
        }
      }
    };
  }

  @Override
  public void insert(SearchHistory searchHistory) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(searchHistory);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(SearchHistory searchHistory) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(searchHistory);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<String> getAllQueries() {
    final String _sql = "select `query` from SearchHistory order by updated_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readQueries(_statement);
  }

  @Override
  public List<String> searchQueries(String query) {
    // The text is wrapped in % wildcards for a substring match, so "cat" finds "cats" and
    // "bobcat". A % or _ inside the text also acts as a wildcard. A null text makes the whole
    // pattern NULL, so the list comes back empty.
    final String _sql = "select `query` from SearchHistory where `query` like '%' || ? || '%' order by updated_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (query == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, query);
    }
    return readQueries(_statement);
  }

  private List<String> readQueries(RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Both statements select only the query column, so column 0 is the query text.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      // The cursor and the query object are freed even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
