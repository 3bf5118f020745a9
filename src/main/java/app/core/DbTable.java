/*
 * Defines the per-table contract used by the database helper and by URI-based data access. Each
 * subclass names its table and handles insert, update, delete, and schema create, upgrade and
 * drop. Query has a shared default that reads the named table with the caller's filter and sort
 * order.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class DbTable {
  public abstract int update(SQLiteDatabase db, Uri uri,
      ContentValues values, String selection, String[] selectionArgs);

  public abstract int delete(SQLiteDatabase db, Uri uri,
                             String selection, String[] selectionArgs);

  public abstract long insert(SQLiteDatabase db, Uri uri, ContentValues values);

  public abstract void createTable(Context context, SQLiteDatabase db);

  public abstract void upgradeTable(Context context, SQLiteDatabase db,
      int oldVersion, int newVersion);

  public abstract void dropTable(SQLiteDatabase db);

  public abstract String getTableName();

  /**
   * Default implementation.
   */
  public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String tableName = getTableName();
    // The Uri argument is not used here, and group-by and having are passed as null, so rows are
    // filtered only by selection.
    return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
  }
}
