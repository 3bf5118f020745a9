/*
 * Opens the app's SQLite database at schema version 14 and hands table lifecycle to a supplied
 * collection of DbTable objects. Creation and downgrade drop and then recreate only the
 * SchemaTable entries. Upgrade calls upgradeTable on every table, schema or not, passing both
 * version numbers.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

public class DatabaseHelper extends SqliteOpenParamsHelper {
  private final Context context;
  private final Collection<DbTable> tables;

  public DatabaseHelper(Context context, Collection<DbTable> tables) {
    // The file name and version 14 are fixed here. Raising the version sends existing installs
    // through onUpgrade, and lowering it sends them through onDowngrade.
    super(context, "alvatix.db", null, 14);
    // Keeps the application context rather than the one passed in, so a short-lived caller context
    // is not retained.
    this.context = context.getApplicationContext();
    this.tables = tables;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Dropping first lets onDowngrade reuse this method to rebuild from scratch over tables that
    // already exist.
    dropTables(db);
    createTables(db);
  }

  private void createTables(SQLiteDatabase db) {
    for (DbTable table : tables) {
      if (table instanceof SchemaTable) {
        table.createTable(context, db);
      }
    }
  }

  private void dropTables(SQLiteDatabase db) {
    for (DbTable table : tables) {
      if (table instanceof SchemaTable) {
        table.dropTable(db);
      }
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    for (DbTable table : tables) {
      table.upgradeTable(context, db, oldVersion, newVersion);
    }
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // A downgrade discards all SchemaTable rows by dropping and recreating those tables.
    onCreate(db);
  }
}
