/*
 * Starts a local FeedApiServer, points ApiConfig at its port and builds a MainActivity as the
 * screen every navigation call starts from. The single test calls each AppNavigator method in
 * turn, and after each call the opens helper takes the next intent the home activity started,
 * checks its target class, then builds that activity from the intent and lets the main looper run.
 * Failures while a screen opens are not thrown at once but gathered in the crashes buffer, so one
 * run reports every screen that breaks. The store and channel-settings calls target other apps, so
 * their intents are checked field by field instead of being built.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import com.alvatix.account.entity.UserInfo;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.app.ImagePreviewActivity;
import com.qualevik.premium.feature.bgm.ui.BGMCollectListActivity;
import com.qualevik.premium.feature.feedback.activity.FeedbackActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;
import com.qualevik.premium.feature.me.activity.FollowTabActivity;
import com.qualevik.premium.feature.me.activity.MessageSettingsActivity;
import com.qualevik.premium.feature.me.activity.NotificationSettingsActivity;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.activity.SettingsActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.qualevik.premium.feature.rating.ui.RatingGuideOverlayActivity;
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;
import com.qualevik.premium.feature.settings.activity.AccountSettingActivity;
import com.qualevik.premium.feature.ugc.ui.activity.UGCVideoPreviewActivity;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity;
import com.vstatus.premium.stub.FeedApiServer;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each AppNavigator call, made from the started home screen, starts its screen, and each screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {
  /**
   * Serves the API that opened screens load from; its port is read at run time, so the host in
   * ApiConfig and every web URL below follow it.
   */
  private FeedApiServer server;
  private MainActivity home;
  /**
   * One line per screen that threw or finished itself while opening; opens appends to it and the
   * last assertion needs it empty.
   */
  private final StringBuilder crashes = new StringBuilder();

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // Set before MainActivity is built, so the home screen's first requests already go to this
    // server.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // setup() runs the activity through create, start, postCreate and resume, so it can start
    // other activities as a shown screen does.
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void eachCallStartsItsScreenAndTheScreenOpens() {
    AppNavigator nav = AppNavigator.INSTANCE;
    // Started intents stay queued on the home shadow until read, so each call must be followed by
    // exactly one read or later checks pair with the wrong intent.
    nav.openMain(home);
    opens(MainActivity.class);
    nav.openHomeTab(home, HomeFragment.Child.STATUS);
    // The chosen tab travels as the key of HomeFragment.Child under the extra "tab_of_home".
    assertEquals(HomeFragment.Child.STATUS.key, opens(MainActivity.class).getStringExtra("tab_of_home"));
    // This call reports with a boolean whether it started the screen, given an intent built by
    // IntentFactory for id "3".
    assertTrue(nav.openPersonalPage(home, IntentFactory.createIntent("3", "test")));
    opens(PersonalPageActivity.class);
    UserInfo user = new UserInfo("3");
    nav.openFollowTab(home, user, 1);
    opens(FollowTabActivity.class);
    nav.openSettings(home);
    opens(SettingsActivity.class);
    nav.openAccountSettings(home, -1);
    opens(AccountSettingActivity.class);
    nav.openNotificationSettings(home);
    opens(NotificationSettingsActivity.class);
    nav.openMessageSettings(home);
    opens(MessageSettingsActivity.class);
    nav.openFeedback(home, null);
    opens(FeedbackActivity.class);
    // The title "Web" passed here must come back under the extra "arg_key_title".
    AppNavigator.openWebViewUrl(home, "http://127.0.0.1:" + server.getPort() + "/", false, false, "Web");
    assertEquals("Web", opens(PUGCWebViewActivity.class).getStringExtra("arg_key_title"));
    // The Uri variant gets an empty title here, so only its target class is checked.
    AppNavigator.openWebViewUri(home, Uri.parse("http://127.0.0.1:" + server.getPort() + "/"), true, false, "");
    opens(PUGCWebViewActivity.class);
    nav.openImagePreview(home, "http://127.0.0.1:" + server.getPort() + "/cover/1.png");
    opens(ImagePreviewActivity.class);
    nav.openLocalImagePreview(home, R.drawable.toast_background);
    opens(ImagePreviewActivity.class);
    nav.openBgmCollectList(home, 5L, "test", "");
    opens(BGMCollectListActivity.class);
    AppNavigator.openHotSearch(home, "cats", true);
    assertEquals("cats", opens(HotSearchActivity.class).getStringExtra("query"));
    nav.openVideoWorkShop(home, new HashMap<>());
    opens(VideoWorkShopActivity.class);
    nav.openUgcVideoPreview(home, "/sdcard/video.mp4");
    opens(UGCVideoPreviewActivity.class);
    nav.openRatingGuide(home);
    opens(RatingGuideOverlayActivity.class);
    nav.openMixedListForVideo(home, "1");
    // For mixed lists the id is carried in the intent's data URI as a query parameter, not as an
    // extra.
    assertEquals("1", opens(PUGCCommonMixedListActivity.class).getData().getQueryParameter("video_id"));
    nav.openMixedListForComment(home, "2");
    assertEquals("2", opens(PUGCCommonMixedListActivity.class).getData().getQueryParameter("comment_id"));

    // These intents target other apps, so they are read directly rather than through opens, which
    // would try to build an activity for them.
    nav.openAppInMarket(home);
    Intent store = shadowOf(home).getNextStartedActivity();
    assertEquals("com.android.vending", store.getPackage());
    assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    nav.openChannelNotificationSettings(home, "push");
    Intent channel = shadowOf(home).getNextStartedActivity();
    assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
    assertEquals("push", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    // Comparing with the empty string makes a failure print every collected crash line.
    assertEquals("", crashes.toString());
  }

  /**
   * Takes the next intent started from home, checks it targets screen, builds that screen from it
   * and records instead of throwing any failure; the intent is returned so callers can check its
   * extras.
   */
  private Intent opens(Class<? extends Activity> screen) {
    Intent started = shadowOf(home).getNextStartedActivity();
    // If nothing was started the shadow returns null and this line fails with a
    // NullPointerException.
    assertEquals(screen.getName(), started.getComponent().getClassName());
    try {
      Activity opened = Robolectric.buildActivity(screen, started).setup().get();
      // Half a second of main-looper time lets posted work, such as a finish(), run before
      // isFinishing is read.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      if (opened.isFinishing()) {
        crashes.append(screen.getSimpleName()).append(" closed at once\n");
      }
    } catch (Throwable e) {
      StringWriter trace = new StringWriter();
      e.printStackTrace(new PrintWriter(trace));
      // At most the first 3000 characters of the trace are kept; a 5000-character trace keeps
      // characters 0 to 2999.
      crashes.append(screen.getSimpleName()).append(": ").append(trace.toString(), 0, Math.min(3000, trace.toString().length())).append("\n");
    }
    return started;
  }
}
