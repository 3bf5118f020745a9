/*
 * Base for tables whose schema is built from a column map plus an optional constraints clause,
 * with the SQL generated at create time. Subclasses extend getColumns, which starts with an
 * autoincrement _id, and supply getConstraints and the table name. Upgrading from any version
 * drops and recreates the table, discarding its rows. Insert, update and delete go straight to
 * SQLiteDatabase by table name and ignore the Uri.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SchemaTable extends DbTable {
  protected Map<String, String> getColumns() {
    // LinkedHashMap keeps insertion order, so _id is the first column and columns added by
    // subclasses follow in the order they are put.
    Map<String, String> columns = new LinkedHashMap<String, String>();
    columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
    return columns;
  }

  protected abstract String getConstraints();

  @Override
  public void upgradeTable(Context context, SQLiteDatabase database,
      int oldVersion, int newVersion) {
    database.execSQL("DROP TABLE IF EXISTS " + getTableName());
    createTable(context, database);
  }

  @Override
  public void createTable(Context context, SQLiteDatabase database) {
    Map<String, String> columns = getColumns();
    String sql = "CREATE TABLE IF NOT EXISTS " + getTableName()
        + " (" + buildColumnDefs(columns) + getConstraintsClause() + ");";
    Log.d("Database", sql);
    database.execSQL(sql);
  }

  private String getConstraintsClause() {
    String constraints = getConstraints();
    // Null means no table constraints; any other value is appended after a separating comma.
    return constraints != null ? ", " + constraints : "";
  }

  @Override
  public void dropTable(SQLiteDatabase database) {
    database.execSQL("DROP TABLE IF EXISTS " + getTableName());
  }

  @Override
  public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
    // Returns the new row ID, or -1 on failure.
    return db.insert(getTableName(), null, values);
  }

  @Override
  public int update(SQLiteDatabase db, Uri uri,
      ContentValues values, String selection, String[] selectionArgs) {
    String tableName = getTableName();
    return db.update(tableName, values, selection, selectionArgs);
  }

  @Override
  public int delete(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
    return db.delete(getTableName(), selection, selectionArgs);
  }

  public static String buildColumnDefs(Map<String, String> columns) {
    StringBuilder columnDefs = new StringBuilder();
    for (String columnName : columns.keySet()) {
      columnDefs.append(String.format("%s %s, ", columnName, columns.get(columnName)));
    }
    // Each entry ends in ", ", so removing the character at length minus two strips only the final
    // comma and leaves a trailing space. An empty map leaves nothing to remove, and deleteCharAt
    // throws.
    columnDefs.deleteCharAt(columnDefs.length() - 2); // delete the last comma
    return columnDefs.toString();
  }

  @SuppressWarnings("unused")
  protected static void addColumn(
      SQLiteDatabase database, String tableName, String columnName, String type) {
    // Adds one column to an existing table in place, unlike upgradeTable, which rebuilds the
    // table.
    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type);
  }
}
