/*
 * Test application that serves as the component when ServiceLocator asks for its key. onCreate
 * builds the config store over a SharedPreferences file. The preferences provider maps both its
 * lookups to the SharedPreferences file of the given tag. The flag store and remote config reader
 * are null. PrefsConfigStore adapts each ConfigStore call to the SharedPreferences call of the
 * same kind.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.Set;

/**
 * Test application that answers ServiceLocator's lookup the way the app's component does, with
 * native SharedPreferences (MMKV has no native library on the test JVM).
 */
public class StoreTestApp extends Application implements AppComponent3 {
  /**
   * Null until onCreate runs; getConfigStore returns it as is.
   */
  ConfigStore localConfig;

  @Override
  public void onCreate() {
    super.onCreate();
    localConfig = new PrefsConfigStore(getSharedPreferences("com.qualevik.premium.generic", Context.MODE_PRIVATE));
  }

  @Override
  public Object getSystemService(String name) {
    // Any name but ServiceLocator's key is passed on to the real system services.
    return ServiceLocator.SERVICE_KEY.equals(name) ? this : super.getSystemService(name);
  }

  @Override
  public PreferencesProvider getPreferencesProvider() {
    // Builds a new provider on each call; tagged and named lookups open the same file for a given
    // tag.
    return new PreferencesProvider() {
      @Override
      public SharedPreferences getPreferences(String tag) {
        return getSharedPreferences(tag, Context.MODE_PRIVATE);
      }

      @Override
      public SharedPreferences getNamedPreferences(String tag) {
        return getSharedPreferences(tag, Context.MODE_PRIVATE);
      }
    };
  }

  @Override
  public ConfigStore getConfigStore() {
    return localConfig;
  }

  @Override
  public FlagStore getFlagStore() {
    return null;
  }

  @Override
  public RemoteConfigReader getRemoteConfigReader() {
    return null;
  }

  /**
   * Also used by RecommendedFollowUserCacheTest, over its own preferences file.
   */
  static class PrefsConfigStore implements ConfigStore {
    private final SharedPreferences prefs;

    PrefsConfigStore(SharedPreferences prefs) {
      this.prefs = prefs;
    }

    public int getInt2(String key, int defValue) { return prefs.getInt(key, defValue); }
    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a get that
     * follows sees the new value.
     */
    public void putInt2(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public long getLong2(String key, long defValue) { return prefs.getLong(key, defValue); }
    public void putLong2(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    public String getString2(String key, String defValue) { return prefs.getString(key, defValue); }
    public void putString2(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public boolean getBoolean2(String key, boolean value) { return prefs.getBoolean(key, value); }
    public void putBoolean2(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    public Set<String> getStringSet2(String key, Set<String> defValue) { return prefs.getStringSet(key, defValue); }
    public void putStringSet2(String key, Set<String> value) { prefs.edit().putStringSet(key, value).apply(); }
    public void remove2(String key) { prefs.edit().remove(key).apply(); }
    public boolean contains2(String key) { return prefs.contains(key); }
  }
}
