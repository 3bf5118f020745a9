package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.brarofen.base.config.ApiConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** A screen's ad request runs through the app's interceptor chain to the ad network, which has no ad. */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    System.clearProperty("remote_config.url");
    Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    FirebaseInitiator.updateDefaultConfig(app);
  }

  @Test
  public void theHotStartAdIsRetriedOnNoFillThenTheHomeComesBackWithoutOne() throws Exception {
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    try (LocalHttpServer config = new LocalHttpServer("Tue, 15 Dec 2026 00:00:00 GMT")) {
      config.answer = "{\"KEY_AD_HOT_START\":{\"is_enabled\":true,\"type\":\"app_open\","
          + "\"placement_id\":\"hot\",\"min_background_time\":0,\"min_display_interval\":0}}";
      System.setProperty("remote_config.url", config.url("/config"));
      FirebaseInitiator.fetchRemoteConfig(app);
      for (int i = 0; i < 500 && !"Fetch Success".equals(FirebaseInitiator.INSTANCE.getState()); i++) {
        HotStartAdsTest.settle();
      }
    }
    ShadowLog.clear();
    HotStartAdsTest.leave(home);

    // The controller asks for 8 retries: the no-fill answer (code 3) is tried 9 times in all.
    int retries = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
      if (item.msg.startsWith("Retry request at")) retries++;
    }
    assertEquals(8, retries);
    String failure = ShadowLog.getLogsForTag("HotStartAdController").get(0).msg;
    assertTrue(failure, failure.contains("Request ads reach maxRetryCount: 8")
        && failure.contains("LoadAdsException: No ad service in this build"));

    home.restart().resume();
    HotStartAdsTest.settle();
    assertFalse(HotStartAdTracker.INSTANCE.hasActiveAds());
    assertFalse(home.get().isFinishing());
  }
}
