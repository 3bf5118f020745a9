/*
 * Keeps liked videos in the LikedVideo table through Room. The constructor prepares one insert
 * adapter and one delete adapter over the shared database. insert and delete run those adapters
 * inside transactions, and getAll reads every row back through a cursor. Both directions map a
 * LikedVideo to the vid and video_info columns.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LikedVideoDaoImpl implements LikedVideoDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<LikedVideo> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<LikedVideo> deletionAdapter;

  public LikedVideoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<LikedVideo>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a uniqueness or other constraint instead of failing,
        // so storing an already present video keeps the old row.
        return "INSERT OR IGNORE INTO `LikedVideo`(`vid`,`video_info`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedVideo value) {
        // Parameters 1 and 2 follow the column list (vid, video_info). A null field is bound as
        // SQL NULL instead of passing null to bindString.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        if (value.getVideoInfo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoInfo());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<LikedVideo>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LikedVideo` WHERE `vid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedVideo value) {
        // Only the video id is bound. With a null id the WHERE becomes vid = NULL, which matches
        // no row, so nothing is deleted.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
      }
    };
  }

  @Override
  public void insert(LikedVideo... videos) {
    database.assertNotSuspendingTransaction();
    // All videos of one call share a transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the earlier rows. An empty array commits nothing.
    database.beginTransaction();
    try {
      insertionAdapter.insert(videos);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(LikedVideo video) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(video);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<LikedVideo> getAll() {
    // SQLite ignores case in table names, so likedvideo reads the same table the adapters write.
    // An empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM likedvideo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfVideoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "video_info");
      final List<LikedVideo> _result = new ArrayList<LikedVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LikedVideo _item;
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVid);
        final String _tmpVideoInfo;
        _tmpVideoInfo = _cursor.getString(_cursorIndexOfVideoInfo);
        _item = new LikedVideo(_tmpVideoId,_tmpVideoInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
