/*
 * Reads longs and string sets from the file named after the package plus "_preferences". That is
 * the file Android's default shared preferences use, opened in private mode.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads the app's default shared preferences.
 */
public final class PrefsHelper {
  private PrefsHelper() {
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  public static long getLong(Context context, String key, long defValue) {
    return prefs(context).getLong(key, defValue);
  }

  public static Set<String> getStringSet(Context context, String key, Set<String> defValues) {
    // Per the SharedPreferences contract, the returned set must not be modified by the caller.
    return prefs(context).getStringSet(key, defValues);
  }
}
