/*
 * The constructor runs after the super call has set up the helper. It reads two switches from the
 * pref.switches preferences and, only if both are true, edits the private builder. Both switches
 * default to true, so the first construction tries the change. A reflection failure writes
 * key.has_sqlite_open_params as false, and later constructions skip the attempt.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

/**
 * Adds NO_LOCALIZED_COLLATORS to the helper's open params through reflection, unless switched off.
 * If the open params cannot be reached, the switch is turned off for later runs.
 */
public abstract class SqliteOpenParamsHelper extends SQLiteOpenHelper {

    public SqliteOpenParamsHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                  int version) {
        super(context, name, factory, version);
        // The flag is added inside the constructor, so it is in the builder before this helper's
        // first open.
        if (shouldAddOpenParams(context)) {
            addOpenFlags(context);
        }
    }

    private boolean shouldAddOpenParams(Context ctx) {
        AppComponent3 appComponent3 = (AppComponent3) ServiceLocator.getService(ctx.getApplicationContext());
        PreferencesProvider switchManager = appComponent3.getPreferencesProvider();
        SharedPreferences prefs = switchManager.getPreferences("pref.switches");

        boolean hasSqliteOpenParams = prefs.getBoolean("key.has_sqlite_open_params", true);
        boolean enableAddOpenParams = prefs.getBoolean("key.enable_add_localized_params", true);

        return enableAddOpenParams && hasSqliteOpenParams;
    }

    private void addOpenFlags(Context ctx) {
        try {
            // If the field is absent on this platform, getDeclaredField throws and the catch turns
            // the switch off.
            Field field = SQLiteOpenHelper.class.getDeclaredField("mOpenParamsBuilder");
            field.setAccessible(true);
            Object fieldValue = field.get(this);

            // A null or differently typed value is skipped without touching the switch.
            if (fieldValue != null && fieldValue instanceof SQLiteDatabase.OpenParams.Builder) {
                SQLiteDatabase.OpenParams.Builder builder = (SQLiteDatabase.OpenParams.Builder) fieldValue;

                builder.addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception e) {
            AppComponent3 appComponent3 = (AppComponent3) ServiceLocator.getService(ctx.getApplicationContext());
            PreferencesProvider switchManager = appComponent3.getPreferencesProvider();

            SharedPreferences prefs = switchManager.getPreferences("pref.switches");
            prefs.edit()
                    .putBoolean("key.has_sqlite_open_params", false)
                    .apply();
        }
    }
}
