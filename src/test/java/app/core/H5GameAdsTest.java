package app.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity;
import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web game's rewarded ads through the page's bridge: the ads stand-in has none, and the game is told. */
@RunWith(RobolectricTestRunner.class)
public class H5GameAdsTest {
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    LocalConfigTest.forgetFetchedConfig(RuntimeEnvironment.getApplication());
  }

  @Test
  public void aRewardedAdRequestRunsTheNoAdPathAndTheGameIsTold() throws Exception {
    LocalConfigTest.fetchConfig(RuntimeEnvironment.getApplication(), "{\"KEY_AD_H5_GAME\":{\"is_enabled\":true,\"type\":\"rewarded\",\"target_game_id\":\"g1\"}}");
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppNavigator.openWebViewUrl(home, server.getBaseUrl() + "game.html", false, false, "");
    PUGCWebViewActivity web = Robolectric.buildActivity(PUGCWebViewActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
    PUGCWebViewFragment.JsBridge bridge =
        (PUGCWebViewFragment.JsBridge) shadowOf(webView).getJavascriptInterface(PUGCWebViewFragment.BRIDGE_NAME);

    // The targeted game's rewarded ad finds no ad to load, and so none to show.
    assertTrue(answer(bridge, webView, "loadGameAd", "{\"gameId\":\"g1\"}", "1")
        .contains("No ad service in this build"));
    assertTrue(answer(bridge, webView, "showGameAd", "{\"gameId\":\"g1\"}", "2").contains("No ad loaded"));
    // Another game is not the config's target: its request fails with the type named.
    assertTrue(answer(bridge, webView, "loadGameAd", "{\"gameId\":\"g2\"}", "3")
        .contains("H5GameUnknownAdsController. adType: rewarded"));
  }

  /** The page's call through the bridge, and what its callback was sent. */
  private static String answer(PUGCWebViewFragment.JsBridge bridge, WebView webView, String method, String params, String sn)
      throws InterruptedException {
    bridge.invoke(method, params, "ad", sn);
    String prefix = "javascript:SnappeaJS.invokeWeb(\"ad\\/" + sn + "\"";
    String sent = null;
    // A load runs through the ad chain off the main thread; its answer is posted back.
    for (int i = 0; i < 300 && (sent == null || !sent.startsWith(prefix)); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      sent = shadowOf(webView).getLastLoadedUrl();
      if (!sent.startsWith(prefix)) Thread.sleep(10);
    }
    assertTrue(sent, sent.startsWith(prefix) && sent.contains("success\\\":false"));
    return sent;
  }
}
