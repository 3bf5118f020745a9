package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.brarofen.base.config.ApiConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.qualevik.ads.AdPos;
import com.qualevik.ads.exception.LoadAdsException;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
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

  @Test
  public void onlyTheNetworkAndNoFillCodesAreRetriedUpToTheRequestsCount() {
    // Codes 2 and 3 are tried once more per retry; the request's count overrides the source's.
    assertEquals(4, attempts(3, 3, 1));
    assertEquals(2, attempts(2, 0, 1));
    // Another failure (here an invalid request, code 1) ends the request at once.
    assertEquals(1, attempts(1, 3, 1));
  }

  /** How often the chain's retry step calls the network end, which fails with the given code. */
  private static int attempts(int code, int requestRetries, int sourceRetries) {
    AtomicInteger calls = new AtomicInteger();
    AdInterceptor network = chain -> {
      calls.incrementAndGet();
      // As the task's get() does, the load's failure comes wrapped.
      throw new RuntimeException(new LoadAdsException(code, "failed"));
    };
    AdFetchRequest request = new AdFetchRequest(AdPos.HOT_START,
        new AdFetchRequest.Config("admob", "interstitial", "unit", sourceRetries), 0, requestRetries, true, null);
    try {
      new RealInterceptorChain(Arrays.asList(new RetryInterceptor(), network), 0, request).proceed(request);
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), code == 1 ? e.getCause() instanceof LoadAdsException : e.getMessage().startsWith("Request ads reach"));
    }
    return calls.get();
  }
}
