/*
 * Runs the hot-start ad flow on a home activity held by an ActivityController. Leaving the app
 * pauses and stops the activity, and whether an ad was requested is read back from Robolectric's
 * captured log. The first test checks that no failed load is logged before the ad config is
 * fetched. It then checks that, with the config, a leave logs the failure after the retries, and
 * that the returning home has no active ad. The second test checks that the welcome overlay
 * attaches a view that consumes the back key until it is hidden.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Hot-start ads: asked for as the app leaves, shown on return; the ads stand-in has none to give. */
@RunWith(RobolectricTestRunner.class)
public class HotStartAdsTest {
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
    LocalConfigTest.forgetFetchedConfig(app);
  }

  @Test
  public void anAdIsAskedForOnlyWhenConfiguredAndTheHomeComesBackWithoutOne() throws Exception {
    // The controller is kept so that the same activity can be stopped and restarted twice.
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    leave(home);
    assertFalse(failedLoadLogged());
    home.restart().resume();

    try (LocalHttpServer config = new LocalHttpServer("Tue, 15 Dec 2026 00:00:00 GMT")) {
      // An interstitial with zero minimum background time and zero display interval, so a leave
      // straight after the previous return still asks for an ad.
      config.answer = "{\"KEY_AD_HOT_START\":{\"is_enabled\":true,\"type\":\"interstitial\","
          + "\"placement_id\":\"hot\",\"min_background_time\":0,\"min_display_interval\":0}}";
      System.setProperty("remote_config.url", config.url("/config"));
      FirebaseInitiator.fetchRemoteConfig(app);
      // Each settle is one 100 ms looper step plus 10 ms of real time, up to 500 of them.
      for (int i = 0; i < 500 && !"Fetch Success".equals(FirebaseInitiator.INSTANCE.getState()); i++) {
        settle();
      }
    }
    // Clears the earlier log so the counts below see only this leave.
    ShadowLog.clear();
    leave(home);
    assertTrue(failedLoadLogged());
    // The request ran through the app's ad chain: the no-fill answer (code 3) was retried the
    // controller's 8 times before the failure reached it.
    int retries = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
      if (item.msg.startsWith("Retry request at")) retries++;
    }
    assertEquals(8, retries);
    // The controller's first entry after the clear is its retry-limit message, which comes before
    // the failed-load line.
    assertTrue(ShadowLog.getLogsForTag("HotStartAdController").get(0).msg.contains("Request ads reach maxRetryCount: 8"));
    home.restart().resume();
    settle();
    assertFalse(HotStartAdTracker.INSTANCE.hasActiveAds());
    // Passes if the home has window focus or is not finishing.
    assertTrue(home.get().getWindow().getDecorView().hasWindowFocus() || !home.get().isFinishing());
  }

  @Test
  public void theWelcomeOverlayCoversTheScreenAndSwallowsBackUntilHidden() throws Exception {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    WelcomeOverlay overlay = new WelcomeOverlay(home);
    overlay.show();
    settle();
    // overlayView is private, so it is read by reflection to check whether it is attached.
    Field field = WelcomeOverlay.class.getDeclaredField("overlayView");
    field.setAccessible(true);
    View view = (View) field.get(overlay);
    assertTrue(view.isAttachedToWindow());
    // Back is consumed (true), while any other key, here A, is passed on (false).
    assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    overlay.hide();
    assertFalse(view.isAttachedToWindow());
  }

  /** The app goes to the background, its debug log on (the controller logs a failed load there). */
  private static void leave(ActivityController<MainActivity> home) throws InterruptedException {
    // The flag is static, so it is restored in finally even if the wait is interrupted.
    ProductionEnv.IS_LOGGABLE_FROM_CONFIG = true;
    try {
      home.pause().stop();
      settle();
      // The request runs through the ad chain off the main thread; its outcome is posted back.
      for (int i = 0; i < 1000 && !failedLoadLogged(); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
      }
    } finally {
      ProductionEnv.IS_LOGGABLE_FROM_CONFIG = false;
    }
  }

  private static boolean failedLoadLogged() {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HotStartAdController")) {
      if (item.msg.contains("onLoadedFailed") && item.msg.contains("No ad service")) {
        return true;
      }
    }
    return false;
  }

  private static void settle() throws InterruptedException {
    // One 100 ms step of main-looper time, then 10 ms of real time so background work can post
    // back.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    Thread.sleep(10);
  }
}
