/*
 * Covers the crash handler, the language setting, locale parsing and the random ids kept in the
 * app's generic preferences, all under StoreTestApp. setUp points the app's static context holders
 * at the Robolectric application and marks external storage as mounted. It also swaps in a default
 * uncaught exception handler that records what it receives, and tearDown puts the old one back.
 * The crash tests build their CrashHandler after that swap, so any error the handler passes on
 * shows up in handedOn.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.configs.Config;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.config.OverridableConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The crash handler, locale switching and the random bucket ids, over the app's generic prefs. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = StoreTestApp.class)
public class ProcessConfigTest {
  private Application app;
  private Thread.UncaughtExceptionHandler previous;
  private Throwable handedOn;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Both static context holders are set before any Config call in the tests.
    PhoenixApplication.application = app;
    GlobalConfig.setAppContext(app);
    // Marked as mounted before the crash test reads its log from the diagnosis content directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    previous = Thread.getDefaultUncaughtExceptionHandler();
    // Recording handler; the last exception passed on to it is kept in handedOn.
    Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn = ex);
  }

  @After
  public void tearDown() {
    // Restored so later tests in the JVM get their usual handler.
    Thread.setDefaultUncaughtExceptionHandler(previous);
  }

  @Test
  public void crashIsCountedLoggedAndHandedOn() throws Exception {
    // Read first so the check is relative: one more than whatever earlier tests left.
    int before = Config.getCrashCount();
    RuntimeException crash = new RuntimeException("boom");
    new CrashHandler(app).uncaughtException(Thread.currentThread(), crash);

    assertSame(crash, handedOn);
    assertEquals(before + 1, Config.getCrashCount());
    // The crash text is expected in last_crash_log.txt in the diagnosis directory.
    File log = new File(Config.getContentDir(Config.ContentDir.DIAGNOSIS), "last_crash_log.txt");
    assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom"));
  }

  @Test
  public void knownGmsErrorOffTheMainThreadIsSwallowed() throws Exception {
    final CrashHandler handler = new CrashHandler(app);
    final IllegalStateException gms = new IllegalStateException("Results have already been set");
    // Both the Play services task frame and the exact message are set; the later cases show that
    // changing the thread or the message is enough for the error to be passed on.
    gms.setStackTrace(new StackTraceElement[] {
        new StackTraceElement("com.google.android.gms.tasks.TaskCompletionSource", "setResult", "T.java", 1)});
    // Runs on a new thread that is joined, so the handler sees a non-main current thread and has
    // returned before the assertion.
    runOffMainThread(() -> handler.uncaughtException(Thread.currentThread(), gms));
    // Swallowed: nothing reached the recording handler.
    assertNull(handedOn);

    // The same error on the main thread, or with another message, is handed on.
    handler.uncaughtException(Thread.currentThread(), gms);
    assertSame(gms, handedOn);
    final IllegalStateException other = new IllegalStateException("other");
    // Same stack trace, so only the message differs.
    other.setStackTrace(gms.getStackTrace());
    runOffMainThread(() -> handler.uncaughtException(Thread.currentThread(), other));
    assertSame(other, handedOn);
  }

  @Test
  public void configuredLanguageIsAppliedToResources() {
    Config.setLanguageCode("es");
    // Cleared so updateLanguage does not rely on a language cached by an earlier test.
    LocaleUtils.currentLanguage.set(null);
    LocaleUtils.updateLanguage(app);
    assertEquals("es", app.getResources().getConfiguration().locale.getLanguage());
    assertEquals("es", LocaleUtils.getConfiguredLanguage());
  }

  @Test
  public void localeCodesAreSplitOnlyIntoLanguageAndCountry() {
    // A two-part code is split into language and country.
    assertEquals(new Locale("pt", "BR"), LocaleUtils.parseLocale("pt-BR"));
    // Three parts are not split: the whole code, lowercased, becomes the language.
    assertEquals(new Locale("zh-hant-tw"), LocaleUtils.parseLocale("zh-Hant-TW"));
    // With an empty language part the code is not split either, and "-BR" becomes the language
    // "-br".
    assertEquals(new Locale("-br"), LocaleUtils.parseLocale("-BR"));
    // An empty code gives the default locale.
    assertEquals(Locale.getDefault(), LocaleUtils.parseLocale(""));
  }

  @Test
  public void randomIdsStayInRangeAndArePersisted() {
    SharedPreferences generic =
        app.getSharedPreferences(OverridableConfig.GENERIC_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
    // 150 is out of range and reads back as 99, so the value is clamped to the top of 0..99 and
    // stored as 99.
    Config.setCachedFlag(150);
    assertEquals(99, Config.getCachedFlag());
    assertEquals(99, generic.getInt("key_random_id", -1));
    // With -1, getCachedFlag draws a new id in 0..99 and stores it under key_random_id.
    Config.setCachedFlag(-1);
    int drawn = Config.getCachedFlag();
    assertTrue(drawn >= 0 && drawn < 100);
    assertEquals(drawn, generic.getInt("key_random_id", -1));

    // The bucket id falls in 0..31 and is kept under key_bucket_id in the generic prefs.
    int bucket = Config.getBucketId();
    assertTrue(bucket >= 0 && bucket < 32);
    assertEquals(bucket, Config.getGenericPrefs().getInt("key_bucket_id", -1));
  }

  /**
   * Start then join, so the runnable has finished when this returns.
   */
  private static void runOffMainThread(Runnable runnable) throws InterruptedException {
    Thread thread = new Thread(runnable);
    thread.start();
    thread.join();
  }
}
