/*
 * Room DAO implementation for RecommendedFollowUser rows, each holding an id, a uid, a gson_string
 * text column and a modified time. A batch insert and a delete change data inside transactions on
 * the shared RoomDatabase. A list query, a count and a single-row lookup read through DBUtil.query
 * and rebuild entities column by column. Each method asserts that it is not inside a suspending
 * transaction, and every read closes its cursor and releases its pooled statement in a finally
 * block.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes and single lookups match on the pair of id and uid. getUsers and countUsers match on id
 * alone, across every uid.
 */
public final class RecommendedFollowDaoImpl implements RecommendedFollowUserDao {
    private final RoomDatabase database;
    /**
     * Compiled once in the constructor and reused by every deleteUser call through acquire and
     * release.
     */
    private final SharedSQLiteStatement deleteStatement;
    private final EntityInsertionAdapter insertionAdapter;

    public RecommendedFollowDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RecommendedFollowUser>(database) {
            // Binds by position in INSERT column order: id, uid, gson_string, modified_time. Null
            // strings become SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, RecommendedFollowUser entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getUid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUid());
                }
                if (entity.getGsonString() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGsonString());
                }
                statement.bindLong(4, entity.getModifiedTime());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a key deletes the old row and writes
                // the new one. Re-inserting the same key values therefore updates the row instead
                // of failing.
                return "INSERT OR REPLACE INTO `RecommendedFollowUser`(`id`,`uid`,`gson_string`,`modified_time`) VALUES (?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM RecommendedFollowUser where id = ? AND uid = ?";
            }
        };
    }

    @Override // app.core.RecommendedFollowUserDao
    public void insert(List<RecommendedFollowUser> entities) {
        this.database.assertNotSuspendingTransaction();
        // All entities go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and none of the list is kept. An empty list commits an empty transaction.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.core.RecommendedFollowUserDao
    public void deleteUser(String id, String uid) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts. The release in
        // the finally block returns it for reuse even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        this.database.beginTransaction();
        try {
            // The number of deleted rows is discarded, so deleting an absent pair does nothing and
            // raises no error. A null id or uid matches no row, because NULL = NULL is not true in
            // SQL.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    @Override // app.core.RecommendedFollowUserDao
    public List<RecommendedFollowUser> getUsers(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecommendedFollowUser where id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing from the result.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfGsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "gson_string");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_time");
            // The list is presized to the row count. No matching rows gives an empty list, never
            // null.
            List<RecommendedFollowUser> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so every row, including the first, becomes
            // one RecommendedFollowUser.
            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpUid = _cursor.getString(_cursorIndexOfUid);
                String _tmpGsonString = _cursor.getString(_cursorIndexOfGsonString);
                long _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _result.add(new RecommendedFollowUser(_tmpId, _tmpUid, _tmpGsonString, _tmpModifiedTime));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.core.RecommendedFollowUserDao
    public int countUsers(String id) {
        int _result;
        // Uses the same filter as getUsers, so for the same data the count equals the size of the
        // list getUsers returns for that id, across all uids.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RecommendedFollowUser where id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // COUNT(*) always returns one row, so the 0 branch only covers an empty cursor.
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

    @Override // app.core.RecommendedFollowUserDao
    public RecommendedFollowUser getUser(String id, String uid) {
        RecommendedFollowUser _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecommendedFollowUser where id = ? and uid = ?", 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        if (uid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, uid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfGsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "gson_string");
            int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_time");
            // Only the first matching row is read; any other rows with the same pair are ignored.
            // No match returns null, so callers must check for null.
            if (_cursor.moveToFirst()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpUid = _cursor.getString(_cursorIndexOfUid);
                String _tmpGsonString = _cursor.getString(_cursorIndexOfGsonString);
                long _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _result = new RecommendedFollowUser(_tmpId, _tmpUid, _tmpGsonString, _tmpModifiedTime);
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
