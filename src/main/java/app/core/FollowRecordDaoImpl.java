/*
 * Room DAO implementation for FollowRecord rows. An insert appends one follow or unfollow
 * operation, and a count totals every operation a login user made on a target user. The insert
 * runs in a transaction on the shared RoomDatabase. The count reads the single COUNT(*) row, then
 * closes the cursor and releases the pooled statement.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.qualevik.premium.feature.follow.record.entities.FollowRecord;

public final class FollowRecordDaoImpl implements FollowRecordDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;

    public FollowRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FollowRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FollowRecord entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getLoginUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLoginUserId());
                }
                if (entity.getTargetUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTargetUserId());
                }
                // The boolean is stored as 1 for true and 0 for false.
                statement.bindLong(4, entity.isFollowing() ? 1L : 0L);
                statement.bindLong(5, entity.getDate());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `FollowRecord`(`id`,`login_user_id`,`target_user_id`,`is_follow_operation`,`create_date`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
    }

    @Override // app.core.FollowRecordDao
    public void insert(FollowRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.core.FollowRecordDao
    public int countFollowRecords(String targetUserId, String loginUserId) {
        int _result;
        // The arguments come target first and login second, matching the placeholder order. There
        // is no is_follow_operation filter, so follows and unfollows are both counted. A null
        // argument matches nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FollowRecord WHERE target_user_id = ? AND login_user_id = ?", 2);
        if (targetUserId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, targetUserId);
        }
        if (loginUserId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, loginUserId);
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
}
