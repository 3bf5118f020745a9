/*
 * Tests sharing from several screens of the started app under Robolectric, against a local
 * FeedApiServer. It covers a share card in a mixed list, the home's share-app guide driven by
 * remote config and the download count, and the topic screen's share menu. Each test gets a fresh
 * server with ApiConfig pointed at it, and registers WhatsApp as a share target; the first test
 * checks that the share grid then has exactly one entry. The static helpers installShareTarget and
 * fetchConfig are also used by ShareGuidesTest. Teardown clears the fetched config and the
 * short-link property so that tests do not see each other's values.
 */
package com.qualevik.premium.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridView;
import androidx.fragment.app.DialogFragment;
import app.core.AppComponent;
import app.core.LocalConfigTest;
import app.core.TopicApi;
import com.qualevik.premium.feature.topic.ui.TopicDetailActivity;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.robolectric.fakes.RoboMenuItem;
import app.core.CardBuilder;
import app.core.ConfigStore;
import app.core.ServiceLocator;
import app.core.FirebaseInitiator;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing from the started app's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
  /**
   * Public so ShareGuidesTest can register and match the same component.
   */
  public static final ComponentName WHATSAPP = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    installShareTarget(app, WHATSAPP);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    LocalConfigTest.forgetFetchedConfig(app);
    System.clearProperty("dynamic_links.url");
  }

  public static void installShareTarget(Application app, ComponentName target) {
    // addActivityIfNotPresent keeps repeated setups from adding WhatsApp twice. The filter then
    // lets ACTION_SEND queries for plain text or any video type resolve to it.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    try {
      filter.addDataType("text/plain");
      filter.addDataType("video/*");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      // Both MIME types are literal, and the checked exception is wrapped so the helper needs no
      // throws clause.
      throw new AssertionError(e);
    }
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
  }

  @Test
  public void aShareCardOpensTheWebPagesCardPopupAndSendsItsLinkToThePickedApp() throws Exception {
    PUGCCommonMixedListActivity list = openList();
    // The card's string annotation is the text the popup shows and the shared message starts with.
    Card card = CardBuilder.create().setId(1005).addStringAnnotation(20001, "Cat playlist").build();
    Intent share = new Intent("alvatix.intent.action.SHARE",
        Uri.parse("phoenix://home.local/share?url=" + Uri.encode("https://www.youtube.com/playlist?list=PL1")))
        .putExtra("playlist_video_count", "12");
    assertTrue(list.handleCardIntent(list, card, share));
    SearchScreenTest.settle(() -> SearchScreenTest.texts(list).contains("Cat playlist"));
    assertTrue(SearchScreenTest.texts(list).contains("12 videos · www.youtube.com"));

    GridView targets = list.findViewById(R.id.grid_share);
    assertEquals(1, targets.getAdapter().getCount());
    // Position 0 is WhatsApp. The sent text is the card's title, a space, then the url.
    targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
    Intent sent = shadowOf(list).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals(WHATSAPP, sent.getComponent());
    assertEquals("Cat playlist https://www.youtube.com/playlist?list=PL1", sent.getStringExtra(Intent.EXTRA_TEXT));
    // Picking an app closes the popup.
    SearchScreenTest.settle(() -> !SearchScreenTest.texts(list).contains("Cat playlist"));

    // A share card without a url shares nothing.
    assertFalse(list.handleCardIntent(list, card, new Intent("alvatix.intent.action.SHARE", Uri.parse("phoenix://home.local/share"))));
    assertNull(list.findViewById(R.id.grid_share));

    // A shared video goes out with its short link (the stand-in server's).
    System.setProperty("dynamic_links.url", server.getBaseUrl() + "v1/shortLinks");
    assertTrue(list.handleCardIntent(list, card, new Intent("alvatix.intent.action.SHARE",
        Uri.parse("phoenix://home.local/share?videoId=3&url=" + Uri.encode(server.getBaseUrl() + "video/3.mp4")))));
    SearchScreenTest.settle(() -> list.findViewById(R.id.grid_share) != null);
    GridView apps = list.findViewById(R.id.grid_share);
    apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
    SearchScreenTest.settle(() -> shadowOf(list).peekNextStartedActivity() != null);
    String text = shadowOf(list).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.matches("Cat playlist " + server.getBaseUrl() + "l/\\d+"));

    // The short link sends on to the app's link, whose intent opens the video's detail screen, here on
    // the next start for a signed-in user (the link names no creator for the page beside the video: it
    // shows the video's creator once the video shows, with no error view left over it).
    HttpURLConnection shortLink = (HttpURLConnection) new URL(text.substring("Cat playlist ".length())).openConnection();
    // Redirects are switched off so the Location header can be read. Its intent query parameter
    // holds an intent: URI, which is parsed and bound to the app's package.
    shortLink.setInstanceFollowRedirects(false);
    Intent opened = Intent.parseUri(Uri.parse(shortLink.getHeaderField("Location")).getQueryParameter("intent"),
        Intent.URI_INTENT_SCHEME).setPackage(app.getPackageName());
    // Resolving the intent first confirms that the link targets AppLinkActivity before it is
    // launched.
    assertEquals(AppLinkActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    SearchScreenTest.nextStart(app);
    LoginTest.signInFromMeTab(app, Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_login_facebook);
    Robolectric.buildActivity(AppLinkActivity.class, opened).setup();
    // AppLinkActivity starts the detail screen through the application, so the shadow app's next
    // started intent is used to build it.
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    SearchScreenTest.settle(() -> SearchScreenTest.texts(detail).containsAll(List.of("Video 3", "Creator 3", "Posts 0")));
    assertTrue(SearchScreenTest.texts(detail).toString(), SearchScreenTest.texts(detail).containsAll(List.of("Video 3", "Creator 3", "Posts 0")));
    assertFalse(detail.findViewById(R.id.tab_no_network_tips_view).isShown());
  }

  @Test
  public void afterEnoughDownloadsTheHomeShowsTheShareAppGuideWhichSharesTheAppToThePickedApp() throws Exception {
    ConfigStore config = ServiceLocator.<AppComponent>getService(app).getConfigStore();
    config.putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    // The threshold is 2 and the guide shows at most 3 times; the config body carries both values
    // as strings.
    fetchConfig(server, app, "{\"KEY_SHOW_SHARE_APP_GUIDE_DOWNLOADED_TIMES\":\"2\",\"KEY_SHARE_APP_GUIDE_MAX_SHOW_TIMES\":\"3\"}");
    // Two downloads are not above the config's threshold: no guide.
    config.putInt2("KEY_VIDEO_DOWNLOADED_COUNT", 2);
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // A condition that never holds makes settle only wait, which gives any dialog time to appear
    // before the null check.
    SearchScreenTest.settle(() -> false);
    assertNull(home.getSupportFragmentManager().findFragmentByTag("ShareAppGuideDialogFragment"));

    // Three is above the threshold of 2, so this home shows the guide and raises the show count to
    // 1.
    config.putInt2("KEY_VIDEO_DOWNLOADED_COUNT", 3);
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    SearchScreenTest.settle(() -> again.getSupportFragmentManager().findFragmentByTag("ShareAppGuideDialogFragment") != null);
    assertEquals(1, config.getInt2("KEY_SHARE_APP_GUIDE_SHOW_TIMES", 0));
    DialogFragment guide = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("ShareAppGuideDialogFragment");
    // Tapping share on the guide sets KEY_USER_HAS_SHARED_APP and opens the app-share sheet.
    guide.requireView().findViewById(R.id.tv_share).performClick();
    SearchScreenTest.settle(() -> again.getSupportFragmentManager().findFragmentByTag("AppShareDialogFragment") != null);
    assertTrue(config.getBoolean2("KEY_USER_HAS_SHARED_APP", false));
    DialogFragment sheet = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("AppShareDialogFragment");
    GridView targets = sheet.requireView().findViewById(R.id.grid_share);
    targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
    Intent sent = shadowOf(again).getNextStartedActivity();
    assertEquals(WHATSAPP, sent.getComponent());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("I watch short videos with this app"));

    // Once the app is shared the guide stays away.
    MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits again so that a guide, if the app were going to show one, would be added before the
    // check.
    SearchScreenTest.settle(() -> false);
    assertNull(later.getSupportFragmentManager().findFragmentByTag("ShareAppGuideDialogFragment"));
  }

  /** The remote config values the stand-in serves (as the config service would) and the app fetches. */
  public static void fetchConfig(FeedApiServer server, Application app, String json) throws Exception {
    // Adds a route that answers /remote_config with the given JSON, points remote_config.url at
    // it, starts the fetch and waits until FirebaseInitiator reports "Fetch Success". It needs a
    // started server, and screens that read the values must be started after it returns.
    server.addRoutes((s, exchange, path, query) -> {
      if (!path.equals("/remote_config")) {
        return false;
      }
      FeedApiServer.send(exchange, 200, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
      return true;
    });
    System.setProperty("remote_config.url", server.getBaseUrl() + "remote_config");
    FirebaseInitiator.fetchRemoteConfig(app);
    SearchScreenTest.settle(() -> "Fetch Success".equals(FirebaseInitiator.INSTANCE.getState()));
  }

  @Test
  public void theTopicScreensShareButtonSendsTheTopicToThePickedApp() throws Exception {
    // Adds topic 7 to the server, with the title the topic screen is expected to show.
    server.addTopic(7, "dance", "# Dance", 1200);
    // TopicApi's online URL lives in a static field, so it is set on null by reflection. This
    // makes the topic screen load from this server.
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    url.set(null, server.getBaseUrl());
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("phoenix://home.local/topic/detail?id=7&name=dance"))
        .setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    SearchScreenTest.settle(() -> SearchScreenTest.texts(topic).contains("# Dance"));
    // The menu is bypassed: a RoboMenuItem with the share id goes straight to the first fragment's
    // onOptionsItemSelected.
    topic.getSupportFragmentManager().getFragments().get(0).onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
    SearchScreenTest.settle(() -> topic.getSupportFragmentManager().findFragmentByTag("ShareTopicDialogFragment") != null);
    DialogFragment sheet = (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("ShareTopicDialogFragment");
    GridView targets = sheet.requireView().findViewById(R.id.grid_share);
    targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
    Intent sent = null;
    // The send may start only after several rounds of settling, so this polls up to 100 times for
    // the first started intent. If none comes, sent stays null and the next line fails.
    for (int i = 0; i < 100 && sent == null; i++) {
      SearchScreenTest.settle(() -> false);
      sent = shadowOf(topic).getNextStartedActivity();
    }
    assertEquals(WHATSAPP, sent.getComponent());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join the topic # Dance"));
  }

  private PUGCCommonMixedListActivity openList() {
    // Goes through AppLinkActivity and builds the list activity from the intent it starts, the
    // same path a real link takes.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("phoenix://home.local/list/home/hot")).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(PUGCCommonMixedListActivity.class, started).setup().get();
  }
}
