/*
 * Drives the home screen's popups end to end. Each test either presets keys in the config store or
 * serves a remote-config JSON, then builds MainActivity and checks which dialog fragment is
 * visible. fetchConfig points the remote-config fetch at a local server and waits for the state
 * "Fetch Success". settle advances the main looper in 100 ms steps, sleeping briefly between them
 * so background threads can post back. Store values carry across start() calls within a test,
 * which is how "not again once seen" is checked on a second home screen.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.follow.rcmd.data.RemoteRecommendedFollowUserFetcher;
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's popups: one at a time, each when its remote-config conditions hold, and not again once seen. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;
  /**
   * The app's own config store, taken from the service locator, so the test reads and writes the
   * same keys the popups check.
   */
  private ConfigStore store;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // The feed server listens on a free port, and the API host is pointed at it so the home lists
    // load locally.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    store = ServiceLocator.<AppComponent>getService(app).getConfigStore();
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    // Drops this test's fetched remote values so the next test does not start with these popup
    // keys.
    LocalConfigTest.forgetFetchedConfig(app);
  }

  @Test
  public void privacyPolicyThenTheConfiguredPopupShowOnceEach() throws Exception {
    // Popup id 7, shown at most once, with a cover served by the feed server and an intent that
    // opens the hot list tab.
    fetchConfig("{\"KEY_HOMEPAGE_POPUP_CONFIG\":{\"id\":7,\"enable\":true,\"maxShowTimes\":1,"
        + "\"cover\":\"" + server.getBaseUrl() + "cover/3.png\",\"intent\":\""
        + FeedApiServer.tabAction("/list/home/hot") + "\"}}");
    // Waits for the store's resource-ready flag. Each settle(50) still runs one full 100 ms step,
    // so this allows up to 300 steps; if the flag never appears, the loop just ends and the
    // assertions below decide.
    for (int i = 0; i < 300 && !store.getBoolean2("KEY_HOMEPAGE_POPUP_RESOURCE_READY", false); i++) {
      settle(50);
    }
    MainActivity home = start();
    // The policy has not been agreed yet, so the popup does not show, and the privacy dialog is
    // found on the next line.
    assertNull(shown(home, "HomepageDialogFragment"));
    Fragment privacy = shown(home, "PrivacyPolicyDialogFragment");
    privacy.requireView().findViewById(R.id.button_agree).performClick();
    settle(1000);
    // Agreeing stores policy version 4. The other tests preset this same value to skip the privacy
    // dialog.
    assertEquals(4, store.getInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 0));

    Fragment popup = shown(home, "HomepageDialogFragment");
    assertNotNull(popup);
    // Empties the started-intent queue so the lookup after the click sees only what the cover
    // started.
    drainStarted();
    popup.requireView().findViewById(R.id.cover).performClick();
    // With null, started drains the queue itself and matches the intent's data string, the
    // hot-list route.
    assertNotNull(started(null, "phoenix://home.local/list/home/hot"));
    settle(1000);
    assertNull(shown(home, "HomepageDialogFragment"));

    // A second home screen shows neither dialog: the agreement is stored and the one allowed
    // showing is used up.
    MainActivity again = start();
    assertNull(shown(again, "PrivacyPolicyDialogFragment"));
    assertNull(shown(again, "HomepageDialogFragment"));
  }

  @Test
  public void aPopupWithoutCoverIsNotShown() throws Exception {
    store.putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    // Enabled with three showings allowed, but no cover key at all.
    fetchConfig("{\"KEY_HOMEPAGE_POPUP_CONFIG\":{\"id\":8,\"enable\":true,\"maxShowTimes\":3,\"intent\":\""
        + FeedApiServer.tabAction("/list/home/hot") + "\"}}");
    MainActivity home = start();
    assertNull(shown(home, "HomepageDialogFragment"));
    assertNull(shown(home, "PrivacyPolicyDialogFragment"));
  }

  @Test
  public void ratingGuideAfterEnoughPlaysOpensTheStoreGuideThenTheFollowPopupComes() throws Exception {
    store.putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    // The guide shows after 3 plays, at most 2 times; both values are served as strings.
    fetchConfig("{\"KEY_SHOW_RATING_GUIDE_PLAY_TIMES\":\"3\",\"KEY_RATING_GUIDE_MAX_SHOW_TIMES\":\"2\"}");
    store.putInt2("KEY_ONLINE_PLAY_COUNT", 3);
    // A play count equal to the configured 3 shows no guide; the count of 4 set below does.
    assertNull(shown(start(), "RatingGuideDialogFragment"));

    // Recommended users fetched once are kept until handled: the follow popup has something to show.
    RemoteRecommendedFollowUserFetcher.getInstance(app).fetch(0, 5, false).toBlocking().first();
    store.putInt2("KEY_ONLINE_PLAY_COUNT", 4);
    MainActivity home = start();
    Fragment rating = shown(home, "RatingGuideDialogFragment");
    drainStarted();
    // This one click leads to both the overlay activity and the follow popup's activity, so they
    // are drained together and both looked up in the same list.
    rating.requireView().findViewById(R.id.btn_rate).performClick();
    settle(1000);
    List<Intent> opened = drainStarted();
    Intent guide = started(opened, RatingGuideOverlayActivity.class.getName());
    Activity overlay = Robolectric.buildActivity(RatingGuideOverlayActivity.class, guide).setup().get();
    overlay.findViewById(R.id.rating_overlay).performClick();
    // A tap on the overlay finishes it.
    assertTrue(overlay.isFinishing());

    // The follow popup comes once the rating guide is gone.
    Intent follow = started(opened, RecommendedUserOverlayActivity.class.getName());
    // Hands home a cancelled result for the follow activity, as if the user dismissed it.
    shadowOf(home).receiveResult(follow, Activity.RESULT_CANCELED, null);
    // After rating, a new home screen shows no guide, although only one of the 2 allowed showings
    // has been used.
    assertNull(shown(start(), "RatingGuideDialogFragment"));
  }

  /**
   * Serves json only for the length of one fetch, because the server closes when the try block
   * ends. The fetch URL is read from the remote_config.url system property. The wait is up to 500
   * settle(10) calls, each one 100 ms step. If the fetch never succeeds, the method returns
   * anyway.
   */
  private void fetchConfig(String json) throws Exception {
    try (LocalHttpServer config = new LocalHttpServer("Tue, 15 Dec 2026 00:00:00 GMT")) {
      config.answer = json;
      System.setProperty("remote_config.url", config.url("/config"));
      FirebaseInitiator.fetchRemoteConfig(app);
      for (int i = 0; i < 500 && !"Fetch Success".equals(FirebaseInitiator.INSTANCE.getState()); i++) {
        settle(10);
      }
    }
  }

  private List<Intent> drainStarted() {
    List<Intent> started = new ArrayList<>();
    // getNextStartedActivity removes what it returns, so each intent is handed out once and the
    // queue is empty afterwards.
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      started.add(next);
    }
    return started;
  }

  /** The started intent whose class or data is the given one. */
  private Intent started(List<Intent> opened, String classOrData) {
    // Passing a list lets one drain be searched for several intents, since a second drain would
    // find nothing.
    for (Intent intent : opened == null ? drainStarted() : opened) {
      // Matches the data string first, then the component's class name; an intent with no
      // component can match only by data.
      if (classOrData.equals(intent.getDataString())
          || intent.getComponent() != null && classOrData.equals(intent.getComponent().getClassName())) {
        return intent;
      }
    }
    throw new AssertionError(classOrData + " was not started");
  }

  /**
   * Each call builds a fresh MainActivity and gives it ten 100 ms looper steps for its dialogs to
   * appear.
   */
  private MainActivity start() throws Exception {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle(1000);
    return home;
  }

  private static void settle(long ms) throws InterruptedException {
    // Runs steps of 100 ms, rounded up: settle(1000) runs 10 steps, while settle(50) and
    // settle(10) each run one. The real 20 ms sleep lets background threads finish between steps.
    for (long t = 0; t < ms; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  private static Fragment shown(MainActivity home, String tag) {
    Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
    // A fragment counts as shown only if it is added under the tag, has a view, and that view is
    // visible. assertNull therefore covers both a missing and a hidden dialog.
    return fragment != null && fragment.getView() != null && fragment.getView().getVisibility() == View.VISIBLE
        ? fragment : null;
  }
}
