/*
 * Serves the player guide's remote config from a separate HTTP server built by
 * PlaybackGuidesTest.serveConfig, with each guide's JSON stored as a string under the immersive
 * detail scene id. The test then opens a video detail screen through PlaybackGuidesTest.openDetail
 * and acts on the campaign text view. Each test starts its own FeedApiServer, and it must call
 * serveGuide, because tearDown stops the config server and forgets the fetched config so the next
 * test fetches afresh. drainStarted and started read the intents Robolectric recorded, to check
 * what a tap launched.
 */
package com.qualevik.premium.feature.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import app.core.AppComponent;
import app.core.LocalConfigTest;
import app.core.PlayerGuideScene;
import app.core.ServiceLocator;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity;
import com.sun.net.httpserver.HttpServer;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player guide's campaign over a playing video: from the remote config, once, its action on a tap. */
@RunWith(RobolectricTestRunner.class)
public class CampaignGuideTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;
  /**
   * Assigned by serveGuide; every test must call serveGuide before tearDown stops this server.
   */
  private HttpServer config;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // Set before any detail screen opens, so the double-tap-like guide counts as consumed in these
    // tests.
    ServiceLocator.<AppComponent>getService(app).getConfigStore().putBoolean2("KEY_HAS_CONSUMED_DOUBLE_TAB_LIKE_GUIDE", true);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    config.stop(0);
    // Drops the fetched config, so the next test's app does not reuse this test's guide.
    LocalConfigTest.forgetFetchedConfig(app);
  }

  @Test
  public void theCampaignPopsUpOnceAndItsTapOpensItsLandingPageAndTheStore() throws Exception {
    // A web guide whose "web_url" opens outside the app, with a separate landing page on the local
    // server.
    serveGuide(new JSONObject().put("app_identity", "summer").put("title", "Get the music app")
        .put("landing_page_url", server.getBaseUrl() + "landing").put("type", "web")
        .put("web_url", "https://play.google.com/store/apps/details?id=com.example.music").put("web_url_open_type", "outside")
        .put("package_name", "com.example.music"));
    TextView campaign = campaign(PlaybackGuidesTest.openDetail(0));
    assertTrue(campaign.getText().toString().startsWith("Get the music app"));
    // Discards the intents started so far, so that only the tap's intents are checked.
    drainStarted();
    campaign.performClick();
    // One tap starts two activities: the in-app web view on the landing page, and an ACTION_VIEW
    // for the store URL.
    List<Intent> opened = drainStarted();
    assertEquals(PUGCWebViewActivity.class.getName(),
        started(opened, server.getBaseUrl() + "landing").getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, started(opened, "https://play.google.com/store/apps/details?id=com.example.music").getAction());
    // After the tap the campaign view is removed from the window.
    assertFalse(campaign.isAttachedToWindow());

    // Seen once: another video shows no campaign.
    assertNull(campaign(PlaybackGuidesTest.openDetail(1)));
  }

  @Test
  public void theTapLaunchesTheInstalledApp() throws Exception {
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.music";
    // Registers the package as installed, so the guide's "intent" is used to launch it.
    shadowOf(app.getPackageManager()).installPackage(installed);
    serveGuide(new JSONObject().put("app_identity", "autumn").put("title", "Open the music app").put("type", "web")
        .put("landing_page_url", server.getBaseUrl() + "landing")
        .put("package_name", "com.example.music")
        .put("intent", "intent://play/${video_id}#Intent;scheme=music;package=com.example.music;end"));
    TextView campaign = campaign(PlaybackGuidesTest.openDetail(0));
    drainStarted();
    campaign.performClick();
    assertEquals("com.example.music", started(drainStarted(), "music://play/").getPackage());
  }

  @Test
  public void aSwitchedOffGuideShowsNoCampaign() throws Exception {
    // With "enabled" false the guide is served but shows no campaign.
    serveGuide(new JSONObject().put("app_identity", "winter").put("title", "Off").put("enabled", false));
    assertNull(campaign(PlaybackGuidesTest.openDetail(0)));
  }

  private static TextView campaign(Activity detail) {
    return detail.getWindow().getDecorView().findViewById(R.id.tv_campaign_text);
  }

  /** The remote config the app fetches holds this guide for the detail page's scene. */
  private void serveGuide(JSONObject guide) throws Exception {
    // Added to every guide, so each guide applies to video media.
    guide.put("support_media_type", "MEDIA_VIDEO");
    // The scene id maps to the guide as a JSON string nested inside the config object.
    config = PlaybackGuidesTest.serveConfig(
        new JSONObject().put(PlayerGuideScene.IMMERSIVE_DETAIL.getSceneId(), guide.toString()).toString());
  }

  /** The started intent with this data. */
  private static Intent started(List<Intent> opened, String data) {
    for (Intent intent : opened) {
      // Matches the full data string exactly; a prefix is not enough.
      if (data.equals(intent.getDataString())) {
        return intent;
      }
    }
    // Fails and lists every intent that was started instead.
    throw new AssertionError(data + " was not started: " + opened);
  }

  private List<Intent> drainStarted() {
    List<Intent> started = new ArrayList<>();
    // Pops recorded intents until none is left, so that a later drain sees only newer ones.
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      started.add(next);
    }
    return started;
  }
}
