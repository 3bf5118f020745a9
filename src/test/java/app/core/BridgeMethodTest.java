/*
 * Drives BridgeMethod by reflection against GameHost, a BridgeHost whose loadAd declares
 * parameters named by @Parameter and a @CallBack relay. The first test passes a JSON object of
 * arguments, checks each value lands on the parameter of the same name, then checks the ad
 * controller's answer is loaded into the WebView as a javascript: call carrying the method name
 * and request number. The second test checks that arguments not given as a JSON object raise
 * HandlerMethodError before loadAd runs.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tordevio.hybrid.bridge.CallBack;
import com.tordevio.hybrid.bridge.HandlerMethodError;
import com.tordevio.hybrid.bridge.Parameter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BridgeMethodTest {

  /** A page's host: its loadAd asks the game ad controller for an ad, which answers the page. */
  public static class GameHost implements BridgeHost {
    final FragmentActivity activity;
    final WebView webView;
    String gameId;
    int count;
    boolean muted;

    GameHost(FragmentActivity activity) {
      this.activity = activity;
      this.webView = new WebView(activity);
      activity.setContentView(webView);
    }

    public void loadAd(@Parameter("game_id") String gameId, @Parameter("count") int count,
        @Parameter("muted") boolean muted, @CallBack BridgeMethod.CallbackRelay callback) {
      this.gameId = gameId;
      this.count = count;
      this.muted = muted;
      // "banner" is the ad type, which shows up in the expected failure message the controller
      // sends back.
      GameAdConfig config = new GameAdConfig(true, "p1", "banner", 1, 600, 5, 0, 0, 0, gameId);
      new UnknownH5GameAdsController(activity, gameId, config).loadAd(callback);
    }

    @Override
    public WebView getWebView() {
      return webView;
    }
  }

  /**
   * getMethod needs the exact parameter types, including primitive int and boolean, or it throws
   * NoSuchMethodException.
   */
  private static Method loadAd() throws NoSuchMethodException {
    return GameHost.class.getMethod("loadAd", String.class, int.class, boolean.class,
        BridgeMethod.CallbackRelay.class);
  }

  @Test
  public void aWebCallReachesItsMethodAndTheAnswerGoesBackToThePage() throws Exception {
    GameHost host = new GameHost(Robolectric.buildActivity(FragmentActivity.class).setup().get());

    // "7" is the request number, given to both the constructor and invoke; it comes back as res_sn
    // and in "loadAd/7".
    new BridgeMethod(host, loadAd(), "loadAd", "7")
        .invoke("{\"game_id\":\"g42\",\"count\":3,\"muted\":1}", "7");
    // Running the main looper delivers the answer to the WebView before its last loaded URL is
    // read.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("g42", host.gameId);
    assertEquals(3, host.count);
    assertEquals(true, host.muted);
    String payload = "{\"value\":{\"success\":false,\"message\":\"H5GameUnknownAdsController. adType: banner\"},"
        + "\"res_sn\":\"7\"}";
    // Both the callback name and the payload appear as JSON-quoted strings inside the javascript:
    // URL.
    assertEquals("javascript:SnappeaJS.invokeWeb(" + JSONObject.quote("loadAd/7") + ","
        + JSONObject.quote(payload) + ")", shadowOf(host.webView).getLastLoadedUrl());
  }

  @Test
  public void parametersThatAreNoJsonObjectFailTheCall() throws Exception {
    GameHost host = new GameHost(Robolectric.buildActivity(FragmentActivity.class).setup().get());

    try {
      // A JSON array, not an object, so the arguments cannot be matched to names.
      new BridgeMethod(host, loadAd(), "loadAd", "8").invoke("[1,2]", "8");
      fail("expected HandlerMethodError");
    } catch (HandlerMethodError expected) {
      // gameId still null shows loadAd never ran.
      assertNull(host.gameId);
    }
  }
}
