/*
 * Sends requests through the user component's HTTP client by giving MixedListIntentRouter a card
 * intent whose click_log extra is a URL on a LocalHttpServer, then reads the request heads that
 * server records. One test checks that a URL on this machine's address gains the package name and
 * the v and u parameters plus a net header naming the active network, while a localhost URL goes
 * out unchanged. The other makes the server answer 401: the user stays signed in after the refresh
 * request fails but is signed out after a feed request fails.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import com.alvatix.account.entity.LoginUserInfo;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The user component's HTTP client, reached through a card's click log as the home list sends it. */
@RunWith(RobolectricTestRunner.class)
public class UserHttpClientTest {
  private LocalHttpServer server;

  @Before
  public void startServer() throws Exception {
    server = new LocalHttpServer("Tue, 15 Dec 2026 00:00:00 GMT");
  }

  @After
  public void stopServer() throws Exception {
    server.close();
  }

  @Test
  public void requestsToTheAppsOwnDomainsGetTheCommonHeaderAndParametersAndOthersDoNot()
      throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // This machine's address is one of the app's own domains (the remote config the tests run with
    // names it), "localhost" is not.
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    // A connected Wi-Fi network is made active so that the net header has a known value to report,
    // WIFI.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(wifi);
    MixedListIntentRouter cards = (MixedListIntentRouter)
        ((DaggerAppComponent.FeatureComponent) ServiceLocator.getUserScopeInjector(app))
            .getCardViewHolderFactory();
    // checkNetwork makes the notifier read the shadowed connectivity state before the request is
    // sent.
    NetworkChangeNotifier.getInstance().checkNetwork(app);

    assertTrue(cards.handleCardIntent(app, null, clickOf(server.url("/log/click?card=7"))));
    String head = awaitHead("/log/click");
    // The head starts with the request line "METHOD path HTTP/1.1". split(" ")[1] takes the path
    // and query, which are turned back into a full URL so that their parameters can be read.
    HttpUrl sent = HttpUrl.get(server.url(head.split(" ")[1]));
    assertEquals("7", sent.queryParameter("card"));
    assertEquals(app.getPackageName(), sent.queryParameter("pn"));
    assertTrue(head, sent.queryParameter("v") != null && !sent.queryParameter("u").isEmpty());
    assertTrue(head, head.contains("\r\nnet: WIFI\r\n"));

    // localhost is not one of the app's domains, so this request must keep only its own parameter
    // and carry no net header.
    assertTrue(cards.handleCardIntent(app, null, clickOf("http://localhost:" + server.port() + "/log/other?card=8")));
    head = awaitHead("/log/other");
    assertTrue(head, head.startsWith("GET /log/other?card=8 HTTP/1.1"));
    assertTrue(head, !head.toLowerCase().contains("\r\nnet: "));
  }

  @Test
  public void anAuthFailureSignsTheUserOutButOneOfTheTokenRefreshDoesNot() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppComponent component = ServiceLocator.getService(app);
    UserManager user = component.getUserManager();
    ((AccountStore) user).updateUserInfo(new LoginUserInfo("42"));
    MixedListIntentRouter cards = (MixedListIntentRouter)
        ((DaggerAppComponent.FeatureComponent) ServiceLocator.getUserScopeInjector(app))
            .getCardViewHolderFactory();
    // From here on the server answers with this status.
    server.status = "401 Unauthorized";

    cards.handleCardIntent(app, null, clickOf(server.url("/v1/refresh")));
    awaitHead("/v1/refresh");
    // When nothing is supposed to happen there is no event to wait for, so the test sleeps a fixed
    // 300 ms before checking that the user is still signed in.
    Thread.sleep(300);
    assertTrue(user.isLoggedIn());

    cards.handleCardIntent(app, null, clickOf(server.url("/v1/feed")));
    awaitHead("/v1/feed");
    // Sign-out may happen off this thread, so the test polls up to 500 times at 10 ms, about five
    // seconds.
    for (int i = 0; i < 500 && user.isLoggedIn(); i++) {
      Thread.sleep(10);
    }
    assertFalse(user.isLoggedIn());
  }

  private static Intent clickOf(String clickLog) {
    // The view URL routes the intent to the hashtag page handler. The URL actually requested is
    // the one in the click_log extra.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tags.local/tab/hashTag/page"));
    return intent.putExtra("click_log", clickLog);
  }

  /** Other start-up requests may reach this server too: skip them. */
  private String awaitHead(String path) throws InterruptedException {
    // Each poll waits up to ten seconds for the next head. Heads for other paths are skipped, and
    // a timeout ends the loop.
    for (String head; (head = server.heads.poll(10, TimeUnit.SECONDS)) != null; ) {
      if (head.contains(path)) {
        return head;
      }
    }
    // Reached only on a timeout: asserting null as not-null always fails, and the message names
    // the path.
    assertNotNull("no request for " + path, null);
    return null;
  }
}
