package com.alvatix.premium.app;

import android.os.HandlerThread;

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
 * would reach the next test's application before that one has its component.
 */
public class TestPremiumApplication extends PremiumApplication implements TestLifecycleApplication {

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
