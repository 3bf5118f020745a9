/*
 * Opens web pages through AppNavigator.openWebViewUrl from a MainActivity, starts
 * PUGCWebViewActivity from the intent it records, and drives the WebView through its Robolectric
 * shadow. No real page loads, so the clients' callbacks and the history are driven by hand. One
 * test follows a single path through the page load, the progress bar, link handling, the
 * JavaScript bridge and back navigation. The others check that phone and mail links with no app to
 * take them leave the screen open, and that a geolocation prompt answers the page only after the
 * user taps a dialog button.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity;
import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment;
import com.qualevik.premium.feature.web.widget.WebViewProgressBar;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Web pages opened through AppNavigator: the page loads with its progress, links and back. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
  private FeedApiServer server;
  private MainActivity home;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // MainActivity is set up after the host is set, so anything it requests at start goes to the
    // local server.
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void thePageLoadsShowsItsProgressFollowsLinksAndGoesBack() {
    String page = server.getBaseUrl() + "help/a.html";
    AppNavigator.openWebViewUrl(home, page, false, false, "Help");
    PUGCWebViewActivity web = Robolectric.buildActivity(PUGCWebViewActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
    assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    assertEquals("Help", web.getSupportActionBar().getTitle());
    assertTrue(web.getSupportActionBar().isShowing());
    // The shadow keeps no history of its own, so each page is pushed by hand; the two back presses
    // below depend on the two entries pushed in this test.
    shadowOf(webView).pushEntryToHistory(page);
    // Start then finish, in the order a real load gives them; the finish callback is what loads
    // the timing script checked next.
    shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
    shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
    // The finished page gets the timing scripts, whose reports come back as prompts.
    assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.addEventListener('load'"));
    // The prompt carries a dom_build:1 report. True means the chrome client took the prompt, and
    // the result passed in is a subclass that does nothing, since only the return value is
    // checked.
    assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, "dom_build:1",
        "", new android.webkit.JsPromptResult(result -> { }) { }));

    WebViewProgressBar bar = web.findViewById(R.id.web_progress);
    shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
    // Idling the main looper for two seconds lets any delayed progress-bar update run before the
    // bar's state is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertEquals(60, bar.getProgress());

    // A page link loads in the page; an app link opens its screen instead.
    WebViewClient client = shadowOf(webView).getWebViewClient();
    String next = server.getBaseUrl() + "help/b.html";
    // False leaves a page link to the WebView, so the test loads it and pushes it to history
    // itself.
    assertFalse(client.shouldOverrideUrlLoading(webView, next));
    webView.loadUrl(next);
    shadowOf(webView).pushEntryToHistory(next);
    assertTrue(client.shouldOverrideUrlLoading(webView,
        "intent://home.local/list/home/hot#Intent;scheme=phoenix;end"));
    Intent opened = shadowOf(web).getNextStartedActivity();
    assertEquals("phoenix://home.local/list/home/hot", opened.getDataString());
    // A tel: link is handed to the dialer as ACTION_DIAL and is not loaded in the page.
    assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
    assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());

    // The page's bridge call is answered to its callback; a method the bridge lacks is not.
    Object bridge = shadowOf(webView).getJavascriptInterface(PUGCWebViewFragment.BRIDGE_NAME);
    PUGCWebViewFragment.JsBridge js = (PUGCWebViewFragment.JsBridge) bridge;
    // The arguments are the method, its JSON params, the callback name and an id. The answer is
    // loaded as a javascript: URL calling invokeWeb with "lang/7", its slash escaped, so the
    // looper is idled before it is read.
    js.invoke("getLanguage", "{}", "lang", "7");
    shadowOf(Looper.getMainLooper()).idle();
    String answer = shadowOf(webView).getLastLoadedUrl();
    assertTrue(answer, answer.startsWith("javascript:SnappeaJS.invokeWeb(\"lang\\/7\""));
    assertTrue(answer, answer.contains(HybridConfig.language));
    // An unknown method loads nothing, so the last loaded URL is still the language answer.
    js.invoke("deleteEverything", "{}", "x", "8");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(answer, shadowOf(webView).getLastLoadedUrl());

    // Back goes back in the page, then leaves the screen.
    web.onBackPressed();
    // With two history entries, the first back press steps the WebView back to the first page and
    // keeps the screen open.
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    assertEquals(page, webView.getOriginalUrl());
    assertFalse(web.isFinishing());
    // With no page left to go back to, back finishes the activity.
    web.onBackPressed();
    assertTrue(web.isFinishing());

    // A page opened without its toolbar hides the action bar.
    AppNavigator.openWebViewUrl(home, page, true, false, "");
    PUGCWebViewActivity bare = Robolectric.buildActivity(PUGCWebViewActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    assertFalse(bare.getSupportActionBar().isShowing());
  }

  @Test
  public void aPhoneOrMailLinkWithNoAppToTakeItLeavesThePageOpen() {
    AppNavigator.openWebViewUrl(home, server.getBaseUrl() + "help/a.html", false, false, "Help");
    PUGCWebViewActivity web = Robolectric.buildActivity(PUGCWebViewActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
    // checkActivities(true) makes startActivity throw when no activity resolves the intent, as on
    // a device with no dialer or mail app. The client must still return true and keep the screen
    // open.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
    assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@example.com"));
    assertFalse(web.isFinishing());
  }

  @Test
  public void aPagesLocationRequestIsGrantedOnlyWhenTheUserAllows() {
    AppNavigator.openWebViewUrl(home, server.getBaseUrl() + "help/a.html", false, false, "Help");
    PUGCWebViewActivity web = Robolectric.buildActivity(PUGCWebViewActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
    List<Boolean> answers = new ArrayList<>();
    // The callback checks that the origin is passed through and that retain is false, so no answer
    // is kept for later prompts, then records each allow flag.
    GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
      assertEquals("https://maps.example", origin);
      assertFalse(retain);
      answers.add(allow);
    };
    // The first prompt is refused and the second allowed, so the answers must come out false, then
    // true.
    int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
    for (int i = 0; i < buttons.length; i++) {
      shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", callback);
      // Nothing is answered before the user taps.
      assertEquals(i, answers.size());
      AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
      assertTrue(prompt.isShowing());
      assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString()
          .contains("https://maps.example"));
      prompt.getButton(buttons[i]).performClick();
      // Idling after the click lets the button's handler run before the next round checks the
      // count.
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Arrays.asList(false, true), answers);
  }
}
