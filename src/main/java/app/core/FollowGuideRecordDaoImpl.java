/*
 * Room DAO implementation for FollowGuideRecord rows. It has an insert that replaces any row it
 * conflicts with on a key, and three COUNT queries on the login user, which can be narrowed by
 * target user or by a create date. Each query binds its arguments, runs through DBUtil.query on
 * the shared RoomDatabase and reads the single count column. It then closes the cursor and returns
 * the pooled statement. Every method first asserts that the database is not inside a suspending
 * transaction.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualevik.premium.feature.follow.guide.entities.FollowGuideRecord;

public final class FollowGuideRecordDaoImpl implements FollowGuideRecordDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;

    public FollowGuideRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds the entity to the INSERT placeholders by position: 1 is the login user, 2 the
        // target user and 3 the create date. A null id is bound as SQL NULL, because bindString is
        // not called for it.
        this.insertionAdapter = new EntityInsertionAdapter<FollowGuideRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FollowGuideRecord entity) {
                if (entity.getLoginUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLoginUserId());
                }
                if (entity.getTargetUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTargetUserId());
                }
                statement.bindLong(3, entity.getCreateDate());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FollowGuideRecord`(`login_user_id`,`target_user_id`,`create_date`) VALUES (?,?,?)";
            }
        };
    }

    @Override // app.core.FollowGuideRecordDao
    public void insertRecord(FollowGuideRecord record) {
        this.database.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. setTransactionSuccessful must run before
        // endTransaction, or endTransaction rolls the insert back. That rollback is what happens
        // when insert throws.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.core.FollowGuideRecordDao
    public int countRecords(String loginUserId) {
        int _result;
        // COUNT(*) always yields exactly one row, so the zero branch below only covers an
        // unexpectedly empty cursor. A null loginUserId binds NULL. Since NULL = NULL is not true
        // in SQL, such a call counts 0 even if rows with a null login_user_id exist.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FollowGuideRecord WHERE login_user_id = ?", 1);
        if (loginUserId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loginUserId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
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

    @Override // app.core.FollowGuideRecordDao
    public int countRecordsForTarget(String loginUserId, String targetUserId) {
        int _result;
        // Both columns must match. As with countRecords, a null in either argument matches no
        // rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FollowGuideRecord WHERE login_user_id = ? AND target_user_id = ?", 2);
        if (loginUserId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loginUserId);
        }
        if (targetUserId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, targetUserId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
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

    @Override // app.core.FollowGuideRecordDao
    public int countRecordsSince(String loginUserId, long createDate) {
        int _result;
        // The comparison is strict: with createDate 1000, a row created at 1000 is not counted,
        // but one at 1001 is.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FollowGuideRecord WHERE login_user_id = ? AND create_date > ?", 2);
        if (loginUserId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loginUserId);
        }
        _statement.bindLong(2, createDate);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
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
