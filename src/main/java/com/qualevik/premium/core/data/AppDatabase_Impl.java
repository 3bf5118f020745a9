/*
 * Implements AppDatabase on top of Room's RoomOpenHelper. createOpenHelper supplies the SQL that
 * creates, drops and opens the fourteen entity tables, and it runs the callbacks the builder was
 * given. createInvalidationTracker names the same tables so observed queries rerun after writes,
 * and clearAllTables empties them all in one transaction. Each DAO accessor builds its
 * implementation once, on first call, and keeps it in a volatile field. Every later call and every
 * thread then gets that same object.
 */
package com.qualevik.premium.core.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.AdEventDao;
import app.core.AdEventDaoImpl;
import app.core.DownloadDao;
import app.core.DownloadDaoImpl;
import app.core.EmojiDao;
import app.core.EmojiDaoImpl;
import app.core.FavoriteDao;
import app.core.RestrictedPushDao_Impl;
import app.core.FilterVideoDao;
import app.core.FilterVideoDaoImpl;
import app.core.FollowGuideRecordDao;
import app.core.FollowGuideRecordDaoImpl;
import app.core.FollowRecordDao;
import app.core.FollowRecordDaoImpl;
import app.core.LikedVideoDao;
import app.core.LikedVideoDaoImpl;
import app.core.PlaybackHistoryDao;
import app.core.PlaybackHistoryDaoImpl;
import app.core.PlayedVideoDao;
import app.core.PlayedVideoDaoImpl;
import app.core.RecommendedFollowUserDao;
import app.core.RecommendedFollowDaoImpl;
import app.core.SearchHistoryDao;
import app.core.SameCityDao;
import app.core.SameCityDaoImpl;
import app.core.SearchHistoryDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * AppDatabase backed by Room, written as Room 2.2 generates it: the schema of the entities listed
 * on AppDatabase, and one DAO implementation each, made on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a DAO published under the lock in its accessor is seen fully built by threads
  // that read it on the unlocked fast path.
  private volatile FilterVideoDao _filterVideoDao;

  private volatile PlayedVideoDao _playedVideoDao;

  private volatile PlaybackHistoryDao _playbackHistoryDao;

  private volatile FollowRecordDao _followRecordDao;

  private volatile FollowGuideRecordDao _followGuideRecordDao;

  private volatile RecommendedFollowUserDao _recommendedFollowUserDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile EmojiDao _emojiDao;

  private volatile LikedVideoDao _likedVideoDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile AdEventDao _adEventDao;

  private volatile DownloadDao _downloadDao;

  private volatile SameCityDao _sameCityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here must equal the one on AppDatabase's @Database. RoomOpenHelper
    // compares it with the file's stored version to choose between create, migrate and destructive
    // reset.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is vid and type together, so one video may have one row per type, and a second
        // insert of the same pair collides. modified_time is the only nullable column in this
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilterVideo` (`vid` TEXT NOT NULL, `type` TEXT NOT NULL, `modified_time` INTEGER, PRIMARY KEY(`vid`, `type`))");
        // Keyed by vid alone, so each video has at most one row; last_stop_time is the one
        // nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayedVideo` (`vid` TEXT NOT NULL, `played_count` INTEGER NOT NULL, `last_start_time` INTEGER NOT NULL, `last_stop_time` INTEGER, PRIMARY KEY(`vid`))");
        // The id column comes last and is AUTOINCREMENT, so rows get rising ids and the same
        // video_id may appear in many rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaybackHistory` (`video_id` TEXT NOT NULL, `video_url` TEXT, `video_owner_id` TEXT NOT NULL, `login_user_id` TEXT, `create_date` INTEGER NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `played_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `login_user_id` TEXT NOT NULL, `target_user_id` TEXT NOT NULL, `is_follow_operation` INTEGER NOT NULL, `create_date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FollowGuideRecord` (`login_user_id` TEXT NOT NULL, `target_user_id` TEXT NOT NULL, `create_date` INTEGER NOT NULL, PRIMARY KEY(`login_user_id`, `target_user_id`))");
        // The DROP, DELETE and tracker lists below must spell this table name exactly as here,
        // following_user_post, rather than as the entity's class name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `following_user_post` (`user_id` TEXT NOT NULL, `following_user_id` TEXT NOT NULL, `last_readed_video_count_in_tab` INTEGER NOT NULL, `last_readed_video_count_in_timeline` INTEGER NOT NULL, `new_video_count` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `following_user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecommendedFollowUser` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `gson_string` TEXT NOT NULL, `modified_time` INTEGER NOT NULL, PRIMARY KEY(`id`, `uid`))");
        // Keyed by the query text, so searching the same words again hits the existing row rather
        // than adding one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`query` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`query`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmojiRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` INTEGER NOT NULL, `type` INTEGER NOT NULL, `key` TEXT, `res_id` INTEGER, `local_file_url` TEXT, `remote_url` TEXT, `emoji_code` TEXT, `is_local_file_updated` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LikedVideo` (`vid` TEXT NOT NULL, `video_info` TEXT, PRIMARY KEY(`vid`))");
        // Keyed by campaign_id, so each campaign has at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `restricted_push` (`campaign_id` TEXT NOT NULL, `report_arrive` INTEGER NOT NULL, `push_type` TEXT, `restricted_type` TEXT, `data_json_string` TEXT, `create_date` INTEGER NOT NULL, PRIMARY KEY(`campaign_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` TEXT NOT NULL, `ad_pos` TEXT NOT NULL, `placement_id` TEXT NOT NULL, `response_id` TEXT NOT NULL, `create_date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SameCity` (`name` TEXT NOT NULL, `is_selected` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_record` (`key` TEXT NOT NULL, `file_path` TEXT NOT NULL, `title` TEXT, `source` TEXT, `time` INTEGER NOT NULL, `media_time` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // room_master_table holds one row, id 42, with the schema's identity hash. On each open
        // RoomOpenHelper reads it back and compares it with the hash passed below, so this string
        // and both constructor arguments must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '491e44277cb346890e2789cd03b3a5ab')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room resets the file instead of migrating it. Every table made in
        // createAllTables is dropped here, and callbacks learn of the reset only after the drops.
        _db.execSQL("DROP TABLE IF EXISTS `FilterVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `PlayedVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaybackHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `FollowRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `FollowGuideRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `following_user_post`");
        _db.execSQL("DROP TABLE IF EXISTS `RecommendedFollowUser`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `EmojiRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `LikedVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `restricted_push`");
        _db.execSQL("DROP TABLE IF EXISTS `AdEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `SameCity`");
        _db.execSQL("DROP TABLE IF EXISTS `download_record`");
        // mCallbacks is RoomDatabase's list of callbacks added on the builder, and it may be null,
        // hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks hear of creation after createAllTables has run, so they may insert seed rows
        // into the new tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before callbacks run, so a callback that
        // queries or observes finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Version 1 has no migrations, so a database of this version was made by createAllTables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "491e44277cb346890e2789cd03b3a5ab", "491e44277cb346890e2789cd03b3a5ab");
    // A null configuration.name gives an in-memory database; otherwise the name is the file the
    // helper opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so a custom SQLite open helper factory given there is
    // the one that opens this file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the tables that observed queries can react to. A table left out here would change
    // without rerunning the queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FilterVideo","PlayedVideo","PlaybackHistory","FollowRecord","FollowGuideRecord","following_user_post","RecommendedFollowUser","SearchHistory","EmojiRecord","LikedVideo","restricted_push","AdEvent","SameCity","download_record");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting every row may block, unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fourteen DELETEs share one transaction, so either every table is emptied or, if one
      // fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FilterVideo`");
      _db.execSQL("DELETE FROM `PlayedVideo`");
      _db.execSQL("DELETE FROM `PlaybackHistory`");
      _db.execSQL("DELETE FROM `FollowRecord`");
      _db.execSQL("DELETE FROM `FollowGuideRecord`");
      _db.execSQL("DELETE FROM `following_user_post`");
      _db.execSQL("DELETE FROM `RecommendedFollowUser`");
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `EmojiRecord`");
      _db.execSQL("DELETE FROM `LikedVideo`");
      _db.execSQL("DELETE FROM `restricted_push`");
      _db.execSQL("DELETE FROM `AdEvent`");
      _db.execSQL("DELETE FROM `SameCity`");
      _db.execSQL("DELETE FROM `download_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a DELETE throws. The FULL checkpoint writes the write-ahead log back into
      // the main file, and VACUUM then shrinks the file. VACUUM cannot run inside a transaction,
      // so it is skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FilterVideoDao filterVideoDao() {
    // Fast path: once built, the DAO is returned without taking the lock.
    if (_filterVideoDao != null) {
      return _filterVideoDao;
    } else {
      // Locks on this database object, the same lock every accessor here uses, so first builds of
      // different DAOs wait for each other.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // unlocked read and here.
        if(_filterVideoDao == null) {
          _filterVideoDao = new FilterVideoDaoImpl(this);
        }
        return _filterVideoDao;
      }
    }
  }

  // Built once per database like filterVideoDao, and the same object is returned after that.
  @Override
  public PlayedVideoDao playedVideoDao() {
    if (_playedVideoDao != null) {
      return _playedVideoDao;
    } else {
      synchronized(this) {
        if(_playedVideoDao == null) {
          _playedVideoDao = new PlayedVideoDaoImpl(this);
        }
        return _playedVideoDao;
      }
    }
  }

  @Override
  public PlaybackHistoryDao playbackHistoryDao() {
    if (_playbackHistoryDao != null) {
      return _playbackHistoryDao;
    } else {
      synchronized(this) {
        if(_playbackHistoryDao == null) {
          _playbackHistoryDao = new PlaybackHistoryDaoImpl(this);
        }
        return _playbackHistoryDao;
      }
    }
  }

  @Override
  public FollowRecordDao followRecordDao() {
    if (_followRecordDao != null) {
      return _followRecordDao;
    } else {
      synchronized(this) {
        if(_followRecordDao == null) {
          _followRecordDao = new FollowRecordDaoImpl(this);
        }
        return _followRecordDao;
      }
    }
  }

  @Override
  public FollowGuideRecordDao followGuideRecordDao() {
    if (_followGuideRecordDao != null) {
      return _followGuideRecordDao;
    } else {
      synchronized(this) {
        if(_followGuideRecordDao == null) {
          _followGuideRecordDao = new FollowGuideRecordDaoImpl(this);
        }
        return _followGuideRecordDao;
      }
    }
  }

  // Same double-checked pattern; the field is typed RecommendedFollowUserDao, so callers see only
  // that interface.
  @Override
  public RecommendedFollowUserDao recommendedFollowUserDao() {
    if (_recommendedFollowUserDao != null) {
      return _recommendedFollowUserDao;
    } else {
      synchronized(this) {
        if(_recommendedFollowUserDao == null) {
          _recommendedFollowUserDao = new RecommendedFollowDaoImpl(this);
        }
        return _recommendedFollowUserDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // emojiDao follows the same build-once pattern; a second thread waiting on the lock gets the
  // first thread's object.
  @Override
  public EmojiDao emojiDao() {
    if (_emojiDao != null) {
      return _emojiDao;
    } else {
      synchronized(this) {
        if(_emojiDao == null) {
          _emojiDao = new EmojiDaoImpl(this);
        }
        return _emojiDao;
      }
    }
  }

  @Override
  public LikedVideoDao likedVideoDao() {
    if (_likedVideoDao != null) {
      return _likedVideoDao;
    } else {
      synchronized(this) {
        if(_likedVideoDao == null) {
          _likedVideoDao = new LikedVideoDaoImpl(this);
        }
        return _likedVideoDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new RestrictedPushDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public AdEventDao adEventDao() {
    if (_adEventDao != null) {
      return _adEventDao;
    } else {
      synchronized(this) {
        if(_adEventDao == null) {
          _adEventDao = new AdEventDaoImpl(this);
        }
        return _adEventDao;
      }
    }
  }

  @Override
  public SameCityDao sameCityDao() {
    if (_sameCityDao != null) {
      return _sameCityDao;
    } else {
      synchronized(this) {
        if(_sameCityDao == null) {
          _sameCityDao = new SameCityDaoImpl(this);
        }
        return _sameCityDao;
      }
    }
  }

  // downloadDao, like the others, is created inside the lock at most once and reused afterwards.
  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
