/*
 * Drives the account settings screen end to end under Robolectric against a local FeedApiServer.
 * The test signs in with Facebook from the home's Me tab, opens the settings from there, binds
 * Google and then logs out. The server is shared by the whole class: it is started once before all
 * tests and stopped after them, and ApiConfig is pointed at its port so the app's requests reach
 * it. The signin.user system property chooses which Google user the sign-in reports. An analytics
 * interceptor collects the Account events the screen fires so they can be checked at the end.
 */
package com.qualevik.premium.feature.settings;

import static com.qualevik.premium.feature.login.LoginTest.await;
import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static com.qualevik.premium.feature.login.LoginTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarofen.base.config.ApiConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.settings.activity.AccountSettingActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.FeedApiServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account settings opened from the profile: the bound accounts, binding another, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
  /**
   * Static because the JUnit hooks that start and stop the server are static. accounts gives the
   * test direct access to the server's account records and sessions.
   */
  private static FeedApiServer server;
  private static AccountRoutes accounts;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    accounts = server.routes(AccountRoutes.class);
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @After
  public void tearDown() {
    // Clears the chosen Google user so a later test does not sign in as the last one set here.
    System.clearProperty("signin.user");
  }

  @Test
  public void bindsAnotherProviderOnceItIsFreeThenLogsOut() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    List<String> events = new CopyOnWriteArrayList<>();
    // Records only Account events, each as "action platform". A copy-on-write list lets await read
    // it while events may still be added from elsewhere.
    SensorsDataAPI.sharedInstance(app).addEventInterceptor((type, name, properties, id) -> {
      if ("Account".equals(name)) events.add(properties.optString("action") + " " + properties.optString("platform"));
    });
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    signInFromMeTab(app, home.get(), R.id.btn_login_facebook);
    // Pausing and resuming the home lets it pick up the sign-in before its account settings button
    // is clicked.
    home.pause().resume();
    home.get().findViewById(R.id.btn_account_settings).performClick();
    Intent intent = shadowOf(app).getNextStartedActivity();
    AccountSettingActivity settings =
        Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
    ListView bound = settings.findViewById(R.id.list_accounts);
    // At first only the Facebook account used to sign in is bound, so there is one row and the
    // Facebook bind button is hidden.
    assertEquals(1, bound.getAdapter().getCount());
    View google = settings.findViewById(R.id.btn_bind_google);
    assertEquals(View.GONE, settings.findViewById(R.id.btn_bind_facebook).getVisibility());

    // This device's Google user already has an account of its own: the binding is refused.
    accounts.add(2, "taken");
    // The server already holds "taken" under key 2, so a bind as that user is refused and the list
    // keeps its single row.
    System.setProperty("signin.user", "taken");
    google.performClick();
    // The toast follows an asynchronous request, so the test waits for it rather than checking
    // right after the click.
    await(() -> ShadowToast.getLatestToast() != null);
    assertEquals("This account is bound to another user", ShadowToast.getTextOfLatestToast());
    assertEquals(1, bound.getAdapter().getCount());

    // A user the server does not know yet. The bind succeeds, "mia.g" is recorded under key 2 of
    // account 1001, a second row reading Google appears and the Google bind button hides.
    System.setProperty("signin.user", "mia.g");
    google.performClick();
    await(() -> bound.getAdapter().getCount() == 2);
    assertEquals("mia.g", accounts.account("1001").providers.get(2));
    assertEquals(View.GONE, google.getVisibility());
    View second = bound.getAdapter().getView(1, null, bound);
    assertEquals("Google", ((TextView) second.findViewById(R.id.tv)).getText().toString());

    await(() -> events.contains("bind.succeed google"));
    // The refused attempt and the accepted one both leave events. The page-entry event has an
    // empty platform, which is why its string ends in a space.
    assertTrue(events.toString(), events.containsAll(List.of("enter_account_setting_page ",
        "bind.click_bind_button google", "bind.failed google", "bind.succeed google")));

    // The token is read before logout because logout clears the profile. The server's session for
    // that token must then end.
    String token = users(app).getUserProfile().getToken();
    settings.findViewById(R.id.btn_logout).performClick();
    assertTrue(settings.isFinishing());
    assertFalse(users(app).isLoggedIn());
    await(() -> !accounts.isSession(token));
    assertFalse(accounts.isSession(token));
    await(() -> events.contains("logout "));
    assertTrue(events.toString(), events.contains("logout "));
    // Resuming the home again lets the Me tab switch to its signed-out view.
    home.pause().resume();
    assertEquals(View.VISIBLE, home.get().findViewById(R.id.me_signed_out).getVisibility());
  }
}
