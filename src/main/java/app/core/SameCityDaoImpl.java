/*
 * Stores the nearby cities in the SameCity table and tracks which one is selected. Each write runs
 * in its own transaction, which commits only once setTransactionSuccessful is reached, so a thrown
 * error rolls the change back. Both reads go through the private query helper, which turns each
 * row into a SameCity. Selection takes two calls: selectCity sets the flag without clearing the
 * other rows, so calling clearSelection first is the only way to leave a single selected row.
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

import com.qualevik.premium.feature.samecity.entities.SameCity;

import java.util.ArrayList;
import java.util.List;

/**
 * SameCityDao backed by Room; is_selected is stored as 1 or 0.
 */
public final class SameCityDaoImpl extends SameCityDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SameCity> insertionAdapter;

  private final SharedSQLiteStatement clearSelectionStatement;

  private final SharedSQLiteStatement selectCityStatement;

  public SameCityDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SameCity>(database) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique key is replaced by the new one instead
        // of failing the batch.
        return "INSERT OR REPLACE INTO `SameCity`(`name`,`is_selected`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SameCity value) {
        stmt.bindString(1, value.getName());
        // The flag is stored as 1 or 0; query() reads any nonzero value back as selected.
        stmt.bindLong(2, value.isSelected() ? 1 : 0);
      }
    };
    this.clearSelectionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE SameCity SET is_selected = 0";
      }
    };
    this.selectCityStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE SameCity SET is_selected = 1 WHERE name = ?";
      }
    };
  }

  @Override
  public void insertCities(List<SameCity> cities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All the cities go in within one transaction, so a failure part way through leaves none of
      // the batch stored.
      insertionAdapter.insert(cities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearSelection() {
    database.assertNotSuspendingTransaction();
    // The shared compiled statement is borrowed here and returned in the finally block, so the
    // next call can reuse it.
    final SupportSQLiteStatement _stmt = clearSelectionStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearSelectionStatement.release(_stmt);
    }
  }

  @Override
  public void selectCity(String name) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = selectCityStatement.acquire();
    // A null name binds NULL, and name = NULL is never true in SQL, so no row is selected.
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      selectCityStatement.release(_stmt);
    }
  }

  @Override
  public SameCity getSelectedCity() {
    // The query has no ORDER BY, so when several rows carry the flag, the one returned is
    // whichever SQLite yields first. When no row is selected, the method returns null.
    List<SameCity> cities = query("SELECT * FROM SameCity WHERE is_selected = 1");
    return cities.isEmpty() ? null : cities.get(0);
  }

  @Override
  public List<SameCity> getAllCities() {
    return query("SELECT * FROM SameCity");
  }

  private List<SameCity> query(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      // A missing column makes this throw rather than read the wrong field.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final List<SameCity> _result = new ArrayList<SameCity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new SameCity(_cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfIsSelected) != 0));
      }
      return _result;
    } finally {
      // The cursor and the query object are freed even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
