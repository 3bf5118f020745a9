package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.qualevik.premium.core.IFilterVideoPool;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app component's stores and remote config, as the start-up builds them. */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void forgetFetchedConfig() throws Exception {
    forgetFetchedConfig(app);
  }

  /** A new process starts with the bundled defaults and the config kept by an earlier start: the fetched config and its address go. */
  public static void forgetFetchedConfig(Application app) throws Exception {
    System.clearProperty("remote_config.url");
    Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    FirebaseInitiator.updateDefaultConfig(app);
  }

  /** The app fetches these remote config values from a config service on this machine. */
  static void fetchConfig(Application app, String json) throws Exception {
    try (LocalHttpServer server = new LocalHttpServer("Tue, 15 Dec 2026 00:00:00 GMT")) {
      server.answer = json;
      System.setProperty("remote_config.url", server.url("/config"));
      FirebaseInitiator.fetchRemoteConfig(app);
      for (int i = 0; i < 500 && !"Fetch Success".equals(FirebaseInitiator.INSTANCE.getState()); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
    }
  }

  @Test
  public void storedValuesAreReadAgainByTheNextStartsStore() {
    AppComponent component = ServiceLocator.getService(app);
    component.getConfigStore().putString2("local_config_test", "kept");
    component.getConfigStore().putBoolean2("local_config_flag", true);

    // The next start's component makes its store the same way, over the same files.
    AppModule next = new AppModule(app);
    ConfigStore restarted = next.configStore(next.preferencesProvider(), component::getUserManager);
    assertEquals("kept", restarted.getString2("local_config_test", null));
    assertTrue(restarted.getBoolean2("local_config_flag", false));
    assertFalse(restarted.contains2("local_config_missing"));
  }

  @Test
  public void seenVideosAreKeptInTheAppsDatabase() throws Exception {
    AppComponent component = ServiceLocator.getService(app);
    IFilterVideoPool seen = component.getFilterVideoPool();
    FutureTask<List<Boolean>> work = new FutureTask<>(() -> {
      seen.addVideo("v1", IFilterVideoPool.Type.VIDEO_PLAY);
      return Arrays.asList(seen.containsVideo("v1"), seen.containsVideo("v2"));
    });
    // Room refuses the main thread, as on a device.
    new Thread(work).start();
    assertEquals(Arrays.asList(true, false), work.get(10, TimeUnit.SECONDS));
  }

  @Test
  public void fetchedConfigIsReadOverTheDefaultsAndPicksTheStorage() throws Exception {
    AppComponent component = ServiceLocator.getService(app);
    // The start-up's fetch found no server: fetch again as it does once a network is back.
    fetchConfig(app, "{\"KEY_LOCAL_CONFIG_TEST\":\"fetched\",\"KEY_SHARED_PREFERENCES_CONFIG\":\"NATIVE\"}");
    RemoteConfigReader config = component.getRemoteConfigReader();
    assertEquals("fetched", config.getString("KEY_LOCAL_CONFIG_TEST"));
    assertEquals("http://(localhost|127\\.0\\.0\\.1)[:/].*",
        config.getString("KEY_FILTER_DOMAIN_NO_CONVERTED_HTTPS"));
    assertFalse(component.getPreferencesProvider().getPreferences("local_config")
        instanceof MMKVSharedPreferences);
  }
}
