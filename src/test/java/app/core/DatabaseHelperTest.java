/*
 * Checks that DatabaseHelper creates the SchemaTable subclasses it is given and keeps their rows
 * from one helper to the next, that SchemaTable joins column definitions in map order, and that a
 * flag in the "pref.switches" preferences decides whether helpers open without localized
 * collators. Each test reads those preferences through the one application context, so a value
 * committed there is read by any helper built after it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTestApp.class)
public class DatabaseHelperTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Adds a title column to the base columns and a UNIQUE constraint on it, so inserting the same
   * title twice fails.
   */
  static class NoteTable extends SchemaTable {
    @Override
    protected Map<String, String> getColumns() {
      Map<String, String> columns = super.getColumns();
      columns.put("title", "TEXT NOT NULL");
      return columns;
    }

    @Override
    protected String getConstraints() {
      return "UNIQUE (title)";
    }

    @Override
    public String getTableName() {
      return "note";
    }
  }

  @Test
  public void schemaTablesAreCreatedAndRowsKeptAcrossHelpers() {
    DatabaseHelper helper = new DatabaseHelper(context, Collections.singletonList(new NoteTable()));
    SQLiteDatabase db = helper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("title", "a");
    new NoteTable().insert(db, null, values);
    // The second row with title "a" breaks UNIQUE (title), and the test expects insert to report
    // that as -1.
    assertEquals(-1, new NoteTable().insert(db, null, values));
    helper.close();

    // A second helper built the same way is expected to find the single row inserted before the
    // first helper was closed.
    db = new DatabaseHelper(context, Collections.singletonList(new NoteTable())).getWritableDatabase();
    try (Cursor cursor = new NoteTable().query(db, null, null, null, null, null)) {
      assertEquals(1, cursor.getCount());
    }
    // After upgradeTable from version 14 to 15, the table is expected to hold no rows.
    new NoteTable().upgradeTable(context, db, 14, 15);
    try (Cursor cursor = new NoteTable().query(db, null, null, null, null, null)) {
      assertEquals(0, cursor.getCount());
    }
    assertFalse(context.getSharedPreferences("pref.switches", Context.MODE_PRIVATE)
        .contains("key.has_sqlite_open_params"));
  }

  @Test
  public void columnDefsKeepOrderAndDropTheLastComma() {
    Map<String, String> columns = new LinkedHashMap<>();
    columns.put("_id", "INTEGER");
    columns.put("name", "TEXT");
    // Each column gives "name type, ", and only the last comma is dropped, so the trailing space
    // stays: "_id INTEGER, name TEXT ".
    assertEquals("_id INTEGER, name TEXT ", SchemaTable.buildColumnDefs(columns));
  }

  @Test
  public void localizedCollatorsAreLeftOutUnlessTheSwitchIsOff() throws Exception {
    // With no flag stored, the open flags include NO_LOCALIZED_COLLATORS. Committing
    // key.enable_add_localized_params as false means the next helper no longer sets it.
    assertTrue(hasNoLocalizedCollators(new DatabaseHelper(context, Collections.emptyList())));
    context.getSharedPreferences("pref.switches", Context.MODE_PRIVATE).edit()
        .putBoolean("key.enable_add_localized_params", false).commit();
    assertFalse(hasNoLocalizedCollators(new DatabaseHelper(context, Collections.emptyList())));
  }

  private static boolean hasNoLocalizedCollators(SQLiteOpenHelper helper) throws Exception {
    // Reads the private builder by reflection, builds the OpenParams and tests the
    // NO_LOCALIZED_COLLATORS bit in its flags.
    Field field = SQLiteOpenHelper.class.getDeclaredField("mOpenParamsBuilder");
    field.setAccessible(true);
    SQLiteDatabase.OpenParams params = ((SQLiteDatabase.OpenParams.Builder) field.get(helper)).build();
    return (params.getOpenFlags() & SQLiteDatabase.NO_LOCALIZED_COLLATORS) != 0;
  }
}
