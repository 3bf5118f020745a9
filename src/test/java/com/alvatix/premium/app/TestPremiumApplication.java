package com.alvatix.premium.app;

import android.os.HandlerThread;
import com.google.firebase.FirebaseOptions;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.RecommendedFollowUserCache;
import app.core.SensorsTrackerManager;
import app.core.ServiceLocator;

import com.qualevik.premium.feature.follow.rcmd.data.RemoteRecommendedFollowUserFetcher;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The application Robolectric starts in place of the manifest's PremiumApplication (it looks for
 * "Test" + that name): the same start, and after each test the test's event reporter is stopped.
 * Its worker thread and its registration on the process-wide EventBus would otherwise outlive the
 * test, and work they run later (the sample config's refresh, on the next start's config change)
 * would reach the next test's application before that one has its component. The start and the
 * tests run with a remote config kept from an earlier start (see onCreate).
 */
public class TestPremiumApplication extends PremiumApplication implements TestLifecycleApplication {

  /**
   * The remote config that the start and the tests run with, as an earlier start fetched and kept
   * it: the stand-in server's host (this machine's loopback address) is one of the app's own
   * domains (KEY_SELF_DOMAIN_LIST), so the API requests to it carry the common parameters.
   */
  @Override
  public void onCreate() {
    try {
      JSONObject selfDomains = new JSONObject().put("items",
          new JSONArray().put(InetAddress.getLoopbackAddress().getHostAddress()));
      String appId = FirebaseOptions.fromResource(this).getApplicationId();
      Files.write(new File(getFilesDir(), "remote_config_" + appId + "_firebase_activate.json").toPath(),
          new JSONObject().put("KEY_SELF_DOMAIN_LIST", selfDomains.toString()).toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException | JSONException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }

  /**
   * The recommended-follow fetcher and cache are kept once a process and hold the application's
   * database and API client: an earlier test's are forgotten, so this test's are made.
   */
  @Override
  public void beforeTest(Method method) {
    for (Class<?> single : new Class<?>[] {RemoteRecommendedFollowUserFetcher.class, RecommendedFollowUserCache.class}) {
      try {
        Field made = single.getDeclaredField("instance");
        made.setAccessible(true);
        made.set(null, null);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @Override
  public void prepareTest(Object test) {
  }

  @Override
  public void afterTest(Method method) {
    stopEventReporter();
  }

  /**
   * Stops the current event reporter: it leaves the EventBus, and its worker thread finishes what
   * it has started, then ends. A test's next start (which replaces the component) calls it first,
   * so the first start's worker doesn't run on while the component is being replaced.
   */
  public static void stopEventReporter() {
    // A process other than the main one has no component, and no reporter.
    if (ServiceLocator.getService(PhoenixApplication.getAppContext()) != null) {
      EventBus.getDefault().unregister(SensorsTrackerManager.getInstance());
    }
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread instanceof HandlerThread && "SATrackerManager".equals(thread.getName())) {
        // What it has started finishes first, while this test's application still answers.
        ((HandlerThread) thread).quitSafely();
        try {
          thread.join(5000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }
}
