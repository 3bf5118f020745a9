/*
 * Holds one download task's state and maps it to a row of the "taskinfo" SQLite table.
 * fillContentValues writes every field as a column value, with enums stored by name and booleans
 * as integers. Subclass-specific data is serialized through getExtraMap into a JSON string in the
 * extra column. TaskInfoTable declares the columns, adds missing columns step by step when
 * upgrading from an older schema version, and on first creation imports finished media files
 * listed in a legacy localVideo.db. The three enums give the task kind, its lifecycle status and a
 * coarse content category.
 */
package com.alvatix.taskManager.datasets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.miterix.download.DownloadInfo;
import com.alvatix.premium.app.PhoenixApplication;
import com.brarofen.base.utils.FileUtil;
import com.brarofen.base.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.SchemaTable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo {

  public final TaskType type;

  public int progress = 0;// 下载进度

  public long totalBytes = 0;

  public long currentBytes = 0;

  public long downloadSpeed = 0;

  private String referer = "";

  private String category = "";

  public TaskStatus status = TaskStatus.PENDING;

  public String runningDescription = "";

  public String title = "";

  public String thumbnailUrl = "";

  /**
   * Seconds since the epoch at construction. The migrator overwrites it with the legacy ctime
   * value.
   */
  public long createdTime = System.currentTimeMillis() / 1000;

  /**
   * getFilePath turns null into "" before the value is stored.
   */
  private String filePath = "";

  public String requestUrl = "";

  public String formatTag = "";

  public String finalFormatTag = "";

  public DownloadInfo.ContentType contentType = DownloadInfo.ContentType.UNKNOWN;

  public long mediaDuration = 0;

  public boolean unread = true;

  public long currentDownloadId = -1;

  public String md5 = "";

  public String identity = "";

  /**
   * Stored as 1 or -1 rather than 1 or 0. The column defaults to 1 for rows added before the
   * column existed.
   */
  public boolean visible = true;

  public String metaKey = "";

  public boolean hasMp3Meta = false;

  public String appVersion = "";

  public ContentType contentType2 = ContentType.UNKNOWN;

  public int taskFailTimes = 0;

  public String adPosName = "";

  /**
   * Not written by fillContentValues. Tasks built with the one-argument constructor get -1.
   */
  public final long taskId;

  public String getFilePath() {
    return filePath == null ? "" : filePath;
  }

  public TaskInfo(TaskType type) {
    this(type, -1);
  }

  public TaskInfo(TaskType type, long taskId) {
    this.type = type;
    this.taskId = taskId;
    // Captured at construction, so each task records the version name returned for the app context
    // when the object was made.
    appVersion = SystemUtil.getVersionName(PhoenixApplication.getAppContext());
  }

  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    fillContentValues(values);
    return values;
  }

  /**
   * Protected so subclasses can add columns. Enum fields go in by name(), so renaming a constant
   * changes the stored text and makes it differ from rows already written under the old name.
   */
  protected void fillContentValues(ContentValues values) {
    values.put(TaskInfoTable.COLUMN_TYPE, type.name());
    values.put(TaskInfoTable.COLUMN_PROGRESS, progress);
    values.put(TaskInfoTable.COLUMN_TOTAL_BYTES, totalBytes);
    values.put(TaskInfoTable.COLUMN_CURRENT_BYTES, currentBytes);
    values.put(TaskInfoTable.COLUMN_DOWNLOAD_SPEED, downloadSpeed);
    values.put(TaskInfoTable.COLUMN_REFERER, referer);
    values.put(TaskInfoTable.COLUMN_STATUS, status.name());
    values.put(TaskInfoTable.COLUMN_RUNNING_DESCRIPTION, runningDescription);
    values.put(TaskInfoTable.COLUMN_TITLE, title);
    values.put(TaskInfoTable.COLUMN_THUMBNAIL_URL, thumbnailUrl);
    values.put(TaskInfoTable.COLUMN_CREATED_TIME, createdTime);
    values.put(TaskInfoTable.COLUMN_FILE_PATH, getFilePath());
    values.put(TaskInfoTable.COLUMN_REQUEST_URL, requestUrl);
    values.put(TaskInfoTable.COLUMN_FORMAT_TAG, formatTag);
    values.put(TaskInfoTable.COLUMN_FINAL_FORMAT_TAG, finalFormatTag);
    values.put(TaskInfoTable.COLUMN_CONTENT_TYPE, contentType.name());
    values.put(TaskInfoTable.COLUMN_MEDIA_DURATION, mediaDuration);
    values.put(TaskInfoTable.COLUMN_UNREAD, unread ? 1 : 0);
    values.put(TaskInfoTable.COLUMN_CURRENT_DOWNLOAD_ID, currentDownloadId);
    values.put(TaskInfoTable.COLUMN_MD5, md5);
    values.put(TaskInfoTable.COLUMN_IDENTITY, identity);
    values.put(TaskInfoTable.COLUMN_VISIBLE, visible ? 1 : -1);
    values.put(TaskInfoTable.COLUMN_META_KEY, metaKey);
    values.put(TaskInfoTable.COLUMN_HAS_MP3_META, hasMp3Meta ? 1 : 0);
    values.put(TaskInfoTable.COLUMN_APP_VERSION, appVersion);
    values.put(TaskInfoTable.COLUMN_CONTENT_TYPE2, contentType2.name());
    values.put(TaskInfoTable.COLUMN_TASK_FAIL_TIMES, taskFailTimes);
    values.put(TaskInfoTable.COLUMN_AD_POS_NAME, adPosName);
    values.put(TaskInfoTable.COLUMN_CATEGORY, category);
    // If building the JSON fails, the extra column is simply left out of the values.
    try {
      values.put(TaskInfoTable.COLUMN_EXTRA, getExtraJson());
    } catch (JSONException e) {
      // NO OP
    }

  }

  /**
   * Returns "" when getExtraMap gives null, as the base implementation does. Otherwise each entry
   * becomes a string property; for example, a map {quality=720p} yields {"quality":"720p"}.
   */
  public String getExtraJson() throws JSONException {
    Map<String, String> extraMap = getExtraMap();
    if (extraMap == null) {
      return "";
    }
    JSONObject extra = new JSONObject();
    for (String key : extraMap.keySet()) {
      extra.put(key, extraMap.get(key));
    }
    return extra.toString();
  }

  /**
   * Subclasses override this to supply their own key-value pairs for the extra column.
   */
  protected Map<String, String> getExtraMap() {
    return null;
  }

  /**
   * Schema for the taskinfo table. The column names here are the keys that fillContentValues
   * writes.
   */
  public static class TaskInfoTable extends SchemaTable {
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PROGRESS = "progress";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_DOWNLOAD_SPEED = "download_speed";
    public static final String COLUMN_REFERER = "referer";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_RUNNING_DESCRIPTION = "runningDescription";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_THUMBNAIL_URL = "thumbnailUrl";
    public static final String COLUMN_CREATED_TIME = "createdTime";
    public static final String COLUMN_FILE_PATH = "filePath";
    public static final String COLUMN_REQUEST_URL = "requestUrl";
    public static final String COLUMN_FORMAT_TAG = "formatTag";
    public static final String COLUMN_FINAL_FORMAT_TAG = "finalFormatTag";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_CONTENT_TYPE = "contentType";
    public static final String COLUMN_MEDIA_DURATION = "media_duration";
    public static final String COLUMN_UNREAD = "unread";
    public static final String COLUMN_CURRENT_DOWNLOAD_ID = "current_download_id";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_IDENTITY = "identity";
    public static final String COLUMN_VISIBLE = "visible";
    public static final String COLUMN_META_KEY = "meta_key";
    public static final String COLUMN_HAS_MP3_META = "has_mp3_meta";
    public static final String COLUMN_APP_VERSION = "app_version";
    public static final String COLUMN_CONTENT_TYPE2 = "content_type2";
    public static final String COLUMN_TASK_FAIL_TIMES = "task_fail_times";
    public static final String COLUMN_AD_POS_NAME = "ad_pos_name";
    public static final String COLUMN_CATEGORY = "category";

    @Override
    public String getTableName() {
      return "taskinfo";
    }

    @Override
    public Map<String, String> getColumns() {
      // Starts from the base table's columns and adds one SQL type per field. A new field needs an
      // entry here, an entry in fillContentValues and a step in upgradeTable.
      Map<String, String> columns = super.getColumns();
      columns.put(COLUMN_TYPE, "TEXT");
      columns.put(COLUMN_PROGRESS, "INTEGER");
      columns.put(COLUMN_TOTAL_BYTES, "INTEGER");
      columns.put(COLUMN_DOWNLOAD_SPEED, "INTEGER");
      columns.put(COLUMN_CURRENT_BYTES, "INTEGER");
      columns.put(COLUMN_REFERER, "TEXT");
      columns.put(COLUMN_STATUS, "TEXT");
      columns.put(COLUMN_RUNNING_DESCRIPTION, "TEXT");
      columns.put(COLUMN_TITLE, "TEXT");
      columns.put(COLUMN_THUMBNAIL_URL, "TEXT");
      columns.put(COLUMN_CREATED_TIME, "TEXT");
      columns.put(COLUMN_FILE_PATH, "INTEGER");
      columns.put(COLUMN_REQUEST_URL, "TEXT");
      columns.put(COLUMN_FORMAT_TAG, "TEXT");
      columns.put(COLUMN_FINAL_FORMAT_TAG, "TEXT");
      columns.put(COLUMN_CONTENT_TYPE, "TEXT");
      columns.put(COLUMN_MEDIA_DURATION, "INTEGER");
      columns.put(COLUMN_UNREAD, "INTEGER");
      columns.put(COLUMN_CURRENT_DOWNLOAD_ID, "INTEGER");
      columns.put(COLUMN_MD5, "TEXT");
      columns.put(COLUMN_EXTRA, "TEXT");
      columns.put(COLUMN_IDENTITY, "TEXT");
      columns.put(COLUMN_VISIBLE, "INTEGER DEFAULT 1");
      columns.put(COLUMN_META_KEY, "TEXT");
      columns.put(COLUMN_HAS_MP3_META, "INTEGER");
      columns.put(COLUMN_APP_VERSION, "TEXT");
      columns.put(COLUMN_CONTENT_TYPE2, "TEXT");
      columns.put(COLUMN_TASK_FAIL_TIMES, "INTEGER");
      columns.put(COLUMN_AD_POS_NAME, "TEXT");
      columns.put(COLUMN_CATEGORY, "TEXT");
      return columns;
    }

    @Override
    public void createTable(Context context, SQLiteDatabase db) {
      // The table is created before the import because migrateLocalVideos inserts into it. Any
      // Throwable from the import is caught and printed, so table creation still completes.
      super.createTable(context, db);
      try {
        LocalVideoMigrator.migrateLocalVideos(context, db);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    @Override
    public void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
      try {
        if (oldVersion < 7) {
          addColumn(db, getTableName(), COLUMN_VISIBLE, "INTEGER DEFAULT 1");
        }

        if (oldVersion < 8) {
          addColumn(db, getTableName(), COLUMN_META_KEY, "TEXT");
          addColumn(db, getTableName(), COLUMN_HAS_MP3_META, "INTEGER DEFAULT 0");
        }

        if (oldVersion < 9) {
          addColumn(db, getTableName(), COLUMN_APP_VERSION, "TEXT");
        }

        if (oldVersion < 10) {
          addColumn(db, getTableName(), COLUMN_CONTENT_TYPE2, "TEXT");
        }

        if (oldVersion < 11) {
          addColumn(db, getTableName(), COLUMN_FINAL_FORMAT_TAG, "TEXT");
          // For existing rows, finalFormatTag is copied from formatTag so both columns hold a
          // value after the upgrade.
          db.execSQL(
              "UPDATE " + getTableName() + " SET " + COLUMN_FINAL_FORMAT_TAG + " = " + COLUMN_FORMAT_TAG
          );
        }

        if (oldVersion < 12) {
          addColumn(db, getTableName(), COLUMN_TASK_FAIL_TIMES, "INTEGER DEFAULT 0");
        }

        if (oldVersion < 13) {
          addColumn(db, getTableName(), COLUMN_AD_POS_NAME, "TEXT");
        }

        if (oldVersion < 14) {
          addColumn(db, getTableName(), COLUMN_CATEGORY, "TEXT");
        }

      } catch (Throwable e) {
        // Any failure in the steps above hands the whole upgrade to the base class's upgradeTable.
        super.upgradeTable(context, db, oldVersion, newVersion);
      }
    }

    /**
     * Imports the legacy download list when the taskinfo table is created, then removes the old
     * database files.
     */
    static class LocalVideoMigrator {
      /**
       * The list includes audio extensions as well as video ones, and matching is done on the
       * lowercased path.
       */
      private static final String[] VIDEO_EXTENSIONS = {".mp3", ".m4a", ".mp4", ".3gp", ".avi"};

      @SuppressWarnings("TryFinallyCanBeTryWithResources")
      public static void migrateLocalVideos(Context context, SQLiteDatabase db) {
        SQLiteDatabase oldDb = null;
        Cursor cursor = null;
        String path = null;
        try {
          path = context.getDatabasePath("localVideo.db").toString();
          // Opened read-only. A missing or unreadable file throws SQLiteException, which is caught
          // below, and nothing is imported.
          oldDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
          cursor = oldDb.query("tbl_downloaded_videos",
              new String[]{
                  "filepath",
                  "title",
                  "thumbnailUrl",
                  "sourceUrl",
                  "format",
                  "download_identify",
                  "duration",
                  "unread",
                  "ctime"
              },
              null, null, null, null, null);
          // An empty legacy table leads to no inserts and no deletion of the old files.
          if (cursor.getCount() > 0) {
            List<TaskInfo> list = new ArrayList<>(cursor.getCount());
            int colPath = cursor.getColumnIndex("filepath");
            int colTitle = cursor.getColumnIndex("title");
            int colThumb = cursor.getColumnIndex("thumbnailUrl");
            int colUrl = cursor.getColumnIndex("sourceUrl");
            int colFormat = cursor.getColumnIndex("format");
            int colDuration = cursor.getColumnIndex("duration");
            int colUnread = cursor.getColumnIndex("unread");
            int colCtime = cursor.getColumnIndex("ctime");
            while (cursor.moveToNext()) {
              String filepath = cursor.getString(colPath);
              // Rows without a matching extension, or whose file no longer exists on disk, are
              // skipped.
              if (!isVideoFile(filepath)) {
                continue;
              }
              if (!new File(filepath).exists()) {
                continue;
              }
              // Each imported row becomes a finished TASK_VIDEO task. The legacy sourceUrl goes
              // into referer, and any nonzero unread value counts as unread.
              TaskInfo taskInfo = new TaskInfo(TaskType.TASK_VIDEO);
              taskInfo.status = TaskStatus.FINISH;
              taskInfo.contentType = DownloadInfo.ContentType.VIDEO_YOUTUBE;
              taskInfo.filePath = filepath;
              taskInfo.title = cursor.getString(colTitle);
              taskInfo.thumbnailUrl = cursor.getString(colThumb);
              taskInfo.referer = cursor.getString(colUrl);
              taskInfo.formatTag = cursor.getString(colFormat);
              taskInfo.mediaDuration = cursor.getLong(colDuration);
              taskInfo.unread = cursor.getInt(colUnread) != 0;
              taskInfo.createdTime = cursor.getLong(colCtime);
              taskInfo.contentType2 = ContentType.UNKNOWN;
              list.add(taskInfo);
            }
            // The cursor and old database are closed and nulled before writing. The finally block
            // then does not close them again, and the files can be deleted afterwards.
            cursor.close();
            cursor = null;
            oldDb.close();
            oldDb = null;
            // All inserts share one transaction, so the batch is committed together.
            db.beginTransaction();
            for (TaskInfo taskInfo : list) {
              db.insert("taskinfo", null, taskInfo.toContentValues());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // The old database and its journal file are deleted only after the inserts are
            // committed.
            FileUtil.deleteFile(path);
            FileUtil.deleteFile(path + "-journal");
          }
        } catch (SQLiteException e) {
          e.printStackTrace();
        } finally {
          if (cursor != null) {
            cursor.close();
          }
          if (oldDb != null) {
            oldDb.close();
          }
        }
      }

      private static boolean isVideoFile(String filepath) {
        if (filepath == null) {
          return false;
        }
        // Example: "Clip.MP4" becomes "clip.mp4" and matches ".mp4", while null yields false.
        filepath = filepath.toLowerCase();
        for (String ext : VIDEO_EXTENSIONS) {
          if (filepath.endsWith(ext)) {
            return true;
          }
        }
        return false;
      }
    }

    @Override
    public String getConstraints() {
      return null;
    }
  }

  /**
   * Stored by name in the type column, so the constant names are the persisted values.
   */
  public enum TaskType {
    UNKNOWN,
    TASK_DIRECT_DOWNLOAD,
    TASK_VIDEO,
    TASK_1080P,
    TASK_APK,
    TASK_MP3,
    TASK_M4A,
    TASK_PLUGIN,
    TASK_PATCH,
    TASK_WEBM,
    TASK_WEBM_MP3,
    TASK_CAPTION,
    TASK_EXTRACT_AUDIO,
    TASK_WHATSAPP,
    TASK_BT
  }

  /**
   * Stored by name in the status column. The migrator marks imported tasks FINISH.
   */
  public enum TaskStatus {
    RUNNING,
    PENDING,
    ERROR,
    PAUSED,
    FINISH,
    DELETED,
    WARNING
  }

  /**
   * Stored by name in content_type2. This is separate from DownloadInfo.ContentType, which fills
   * the contentType column.
   */
  public enum ContentType {
    VIDEO,
    AUDIO,
    IMAGE,
    APK,
    SELF_UPGRADE_APK,
    PLUGIN,
    UNKNOWN,
    PATCH
  }
}
