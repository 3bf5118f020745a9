/*
 * Checks how a udid is made and kept. It is read from the default SharedPreferences under "udid",
 * or else from a hidden file under external storage, or else it is derived from ANDROID_ID by MD5.
 * It is then held in UdidManager's static cachedUdid. setUp waits for the app's own start-up
 * write, then clears the preference, the cache and the file. Copying into preferences is expected
 * to happen off the test thread, so each test polls for it with awaitStoredUdid.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UdidManagerTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // The app's own start-up makes the udid in the background: let it finish, then start empty.
    awaitStoredUdid();
    PreferenceManager.getDefaultSharedPreferences(app).edit().remove("udid").commit();
    forgetCachedUdid();
    new File(Environment.getExternalStorageDirectory(), ".config/.udid").delete();
  }

  /** A new process starts with an empty cache. */
  private static void forgetCachedUdid() throws Exception {
    // The field is static, so setting it through a null receiver resets it for the whole process,
    // as a restart would.
    Field cached = UdidManager.class.getDeclaredField("cachedUdid");
    cached.setAccessible(true);
    cached.set(null, "");
  }

  /**
   * Polls up to 200 times at 10 ms apart, about two seconds, and returns null if nothing was
   * stored in that time.
   */
  private String awaitStoredUdid() throws InterruptedException {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    for (int i = 0; i < 200 && prefs.getString("udid", null) == null; i++) {
      Thread.sleep(10);
    }
    return prefs.getString("udid", null);
  }

  @Test
  public void udidIsMadeOnceAndKeptAcrossRestarts() throws Exception {
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    String udid = DeviceIdProvider2.getUdid(app);
    assertEquals(Md5Hasher.INSTANCE.md5("a1b2c3d4"), udid);
    assertEquals(udid, awaitStoredUdid());

    // With the cache cleared and ANDROID_ID changed, getting the same udid back shows it came from
    // preferences and was not derived again.
    forgetCachedUdid();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "e5f6");
    assertEquals(udid, DeviceIdProvider2.getUdid(app));
  }

  @Test
  public void hiddenFileIsReadWhenPreferencesAreEmptyAndCopiedBack() throws Exception {
    File file = new File(Environment.getExternalStorageDirectory(), ".config/.udid");
    assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
    FileTextStore.INSTANCE.writeText(file, "kept-in-file");

    // The file's text is returned as it is, without hashing, and is then expected to be copied
    // into preferences.
    assertEquals("kept-in-file", UdidManager.INSTANCE.getUdid(app, null, false));
    assertEquals("kept-in-file", awaitStoredUdid());
  }

  @Test
  public void missingSourcesAreReportedAndAndroidIdLessDevicesGetAHash() throws Exception {
    // With no ANDROID_ID the result is still expected to be 32 lowercase hex digits. At least one
    // error must reach the callback for the sources that were missing.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
    final List<Exception> errors = new ArrayList<>();
    String udid = UdidManager.INSTANCE.getUdid(app, new ErrorCallback() {
      @Override
      public void onError(Exception exception) {
        errors.add(exception);
      }
    }, true);
    assertTrue(udid.matches("[0-9a-f]{32}"));
    assertFalse(errors.isEmpty());
  }
}
