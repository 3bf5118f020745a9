/*
 * Robolectric tests that open the video detail screen through a home-card tap and check the guides
 * shown over the player: the double-tap-like guide, the emoji popup that follows enough long
 * plays, and the follow popup that remote config controls. setUp starts a FeedApiServer and points
 * ApiConfig at its port. tearDown stops it and, only when a test served remote config, also stops
 * that config server and forgets the fetched values. Guide flags and play counters sit in the
 * app's ConfigStore, which the tests write directly to put the app at a chosen step. openDetail is
 * public and static, and SidebarFollowPresenterTest reuses it.
 */
package com.qualevik.premium.feature.detail;

import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.settle;
import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.shown;
import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AccountStore;
import app.core.AppComponent;
import app.core.BooleanConfigCache;
import app.core.FirebaseInitiator;
import app.core.ConfigStore;
import app.core.LocalConfigTest;
import app.core.ServiceLocator;
import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.playerv2.views.PlaybackView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.detail.ui.widgets.DoubleTapLikeGuideView;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guides over a playing video: one at a time through the guide queue, and each once. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackGuidesTest {
  /**
   * A fresh feed server for each test, started in setUp and stopped in tearDown.
   */
  private FeedApiServer server;
  /**
   * Set only by a test that serves remote config; tearDown uses the null check to decide whether
   * config state must be undone.
   */
  private HttpServer config;

  @Before
  public void setUp() throws Exception {
    // withHomeLists gives the home screen the card lists that openDetail taps.
    server = FeedApiServer.withHomeLists().start();
    // The server's port changes with each start, so the host is set again for every test.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    // Stopping the config server alone is not enough: the fetched values and the cached booleans
    // would otherwise carry into the next test.
    if (config != null) {
      config.stop(0);
      LocalConfigTest.forgetFetchedConfig(RuntimeEnvironment.getApplication());
      BooleanConfigCache.INSTANCE.clearCache();
    }
  }

  @Test
  public void theDoubleTapGuideComesFirstThenTheEmojiGuideOnTheFifthLongPlayEachOnce() throws Exception {
    ConfigStore store = ServiceLocator.<AppComponent>getService(RuntimeEnvironment.getApplication()).getConfigStore();
    // Both guide states are reset so that the double-tap guide is due and the emoji count starts
    // from zero.
    store.putBoolean2("KEY_HAS_CONSUMED_DOUBLE_TAB_LIKE_GUIDE", false);
    store.putInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", 0);
    Activity detail = openDetail(0);
    View screen = detail.getWindow().getDecorView();
    // shown does a depth-first search for the first visible view of the type, so a non-null result
    // means the guide is on screen.
    DoubleTapLikeGuideView doubleTap = shown(screen, DoubleTapLikeGuideView.class);
    assertNotNull(doubleTap);
    assertTrue(texts(screen).contains("Double tap to like"));

    // Four plays passed five seconds before: the next one to start is the fifth. A play short of five
    // seconds counts nothing; past it, the emoji guide waits for the one shown.
    store.putInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", 4);
    PlaybackView player = shown(screen, PlaybackView.class);
    player.resetSurface();
    // 3000 of 10000 ms is short of five seconds and 6000 is past it; afterwards the count reads 0
    // rather than 5, and no popup is out while the double-tap guide still covers the video.
    player.onProgress(3000, 10000);
    player.onProgress(6000, 10000);
    assertEquals(0, store.getInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", -1));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

    // Tapping the guide dismisses it, and settle runs the main looper so that the waiting emoji
    // guide can come next.
    doubleTap.performClick();
    settle();
    assertNull(shown(screen, DoubleTapLikeGuideView.class));
    // As it told, a double tap on the video likes it (a second one leaves it liked).
    for (int tap = 0; tap < 4; tap++) {
      long at = SystemClock.uptimeMillis();
      player.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
      player.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 10, 10, 0));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (tap % 2 == 1) {
        settle();
      }
    }
    // "Liked 1" after two double taps shows that the second one did not toggle the like off.
    assertTrue(texts(screen).toString(), texts(screen).contains("Liked 1"));
    // getLatestPopupWindow returns the popup most recently shown in the application, so the emoji
    // guide is whatever popup came last.
    PopupWindow emoji = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(emoji.isShowing());
    assertEquals("Tap an emoji to react to this video", ((TextView) emoji.getContentView()).getText().toString());
    emoji.dismiss();

    // Both were seen: another video, five more long plays, and neither shows again.
    store.putInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", 4);
    Activity next = openDetail(1);
    assertNull(shown(next.getWindow().getDecorView(), DoubleTapLikeGuideView.class));
    shown(next.getWindow().getDecorView(), PlaybackView.class).onProgress(6000, 10000);
    settle();
    // The latest popup is still the dismissed emoji guide, so no new popup appeared on the second
    // video.
    assertSame(emoji, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
  }

  @Test
  public void theFollowGuideShowsOnceWhileAVideoOfACreatorNotFollowedPlaysAndItsTapFollows() throws Exception {
    // The config zeroes the percent and new-user thresholds and sets minPlayedCount to 1; the
    // shown-count limits are far above the few openings in this test.
    config = serveConfig("{\"KEY_ENABLE_PLAYBACK_FOLLOW_GUIDE\":true,\"KEY_PLAYBACK_FOLLOW_GUIDE_CONFIG\":"
        + "{\"minShowGuidePositionPercent\":0,\"maxFollowedCount\":100,\"newUserProtectDay\":0,"
        + "\"minPlayedPositionPercent\":0,\"dayRange\":7,\"minPlayedCount\":1,\"maxGuideShownCount\":10,"
        + "\"maxGuideShownCountPerDay\":5,\"maxGuideShownCountPerWeek\":5}}");
    // A visitor gets no guide.
    Activity detail = openDetail(0);
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

    // Signing in as u9 with one followed creator stays under maxFollowedCount 100.
    AppComponent component = ServiceLocator.getService(RuntimeEnvironment.getApplication());
    LoginUserInfo user = new LoginUserInfo("u9");
    user.followedCount = 1;
    ((AccountStore) component.getUserManager()).updateUserInfo(user);
    // The double-tap guide is marked consumed so that it does not come ahead of the follow popup.
    component.getConfigStore().putBoolean2("KEY_HAS_CONSUMED_DOUBLE_TAB_LIKE_GUIDE", true);
    detail = openDetail(0);
    PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(guide.isShowing());
    TextView text = (TextView) guide.getContentView();
    assertEquals("Follow Sam for more videos like this", text.getText().toString());
    text.performClick();
    settle();
    assertFalse(guide.isShowing());
    // followed returns the first FollowRecord row, so u9 following u1 shows that the first card's
    // creator was followed.
    assertEquals("u9 u1", followed());

    // Shown once for this creator.
    openDetail(0);
    // The same popup is still the latest, so the third opening of video 1 showed no follow guide.
    assertSame(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
  }

  /** The first follow the app recorded, as "user target", or null. */
  private static String followed() throws InterruptedException {
    // Tries up to 50 times, each time opening app.db read-only and closing it, with a settle
    // between tries because the row can be written after the tap returns; returns null if no row
    // ever appears.
    String path = RuntimeEnvironment.getApplication().getDatabasePath("app.db").getPath();
    for (int i = 0; i < 50; i++) {
      SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
      try (Cursor c = db.rawQuery("SELECT login_user_id, target_user_id FROM FollowRecord", null)) {
        if (c.moveToNext()) {
          return c.getString(0) + " " + c.getString(1);
        }
      } finally {
        db.close();
      }
      settle();
    }
    return null;
  }

  /** The remote config the app fetches holds the given values. */
  static HttpServer serveConfig(String json) throws Exception {
    // Answers /config on an ephemeral localhost port with the given JSON, points the
    // remote_config.url property there, and starts a fetch with zero cache expiry; the caller owns
    // the returned server and must stop it.
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    HttpServer config = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    config.createContext("/config", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    config.start();
    System.setProperty("remote_config.url", "http://localhost:" + config.getAddress().getPort() + "/config");
    FirebaseInitiator.INSTANCE.ensureInitialized();
    Task<Void> fetch = FirebaseRemoteConfig.getInstance().fetch(0);
    // Waits for the fetch for up to 100 × 50 ms, five seconds; activate runs afterwards either
    // way.
    for (int i = 0; i < 100 && !fetch.isComplete(); i++) {
      Thread.sleep(50);
    }
    FirebaseRemoteConfig.getInstance().activate();
    // Booleans cached from earlier reads would otherwise hide the newly activated values.
    BooleanConfigCache.INSTANCE.clearCache();
    return config;
  }

  /** Opens the home screen and taps its first tab's card at position: its video plays. */
  public static Activity openDetail(int position) throws Exception {
    // Builds the home screen, settles until its lists load, taps the card at position, and builds
    // the detail activity from the intent that tap started; a position whose view holder is not
    // laid out gives a NullPointerException.
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    RecyclerView list = shown(home.getWindow().getDecorView(), RecyclerView.class);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    settle();
    return detail;
  }
}
