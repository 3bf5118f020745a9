/*
 * Tests signing in wherever the app asks for it, using a FeedApiServer that also carries
 * AccountRoutes for accounts, sessions, bans and request logs. The server is started once per
 * class and ApiConfig is pointed at it before any activity starts. Each test records privacy
 * policy version 4 as agreed and builds MainActivity. The public static helpers (users, await,
 * openLogin, signInFromMeTab) are used by other test classes too. A test can set the "signin.user"
 * system property to choose what the provider's sign-in hands over; tearDown clears it after each
 * test.
 */
package com.qualevik.premium.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvatix.account.manager.UserManagerImpl;
import com.brarofen.base.config.ApiConfig;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.login.ui.dialog.UserBannedDialogFragment;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.qualevik.premium.feature.ugc.UGCHelper;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.FeedApiServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.core.AppComponent;
import app.core.ConfigStore;
import app.core.FollowButtonController;
import app.core.ServiceLocator;
import app.core.UserManager;
import app.core.UserManagerProvider;

/** Signing in where the app asks for it, through the login screens and the stand-in auth service. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  /**
   * Static because a single server and its account routes serve every test in the class.
   */
  private static FeedApiServer server;
  private static AccountRoutes accounts;
  private Application app;
  private ActivityController<MainActivity> home;

  /** The server is pointed at before the application starts, as the start command does. */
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

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    ((AppComponent) ServiceLocator.getService(app)).getConfigStore().putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    home = Robolectric.buildActivity(MainActivity.class).setup();
  }

  @After
  public void tearDown() {
    // Clears the value so a user chosen by one test doesn't reach the next.
    System.clearProperty("signin.user");
  }

  public static UserManager users(Application app) {
    return ((UserManagerProvider) ServiceLocator.getService(app)).getUserManager();
  }

  /** Waits, running the main thread, until the condition holds (network answers come from a pool). */
  public static void await(BooleanSupplier condition) throws InterruptedException {
    // Runs at most 200 rounds of 50 ms looper time plus 20 ms of real sleep, which is about 10 s
    // of looper time and 4 s of real time, and stops as soon as the condition holds. It never
    // fails by itself, so callers assert afterwards.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    // Runs any main-thread work that is due now, so the effects of the last answer are in place
    // before the caller's checks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the login screen that the app started. */
  public static LoginActivity openLogin(Application app) {
    // Takes the next intent the application started and removes it from the queue; it must name
    // LoginActivity.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
  }

  /** Signs in from the me tab with the provider's button; the login screen closes signed in. */
  public static void signInFromMeTab(Application app, Activity main, int button) throws InterruptedException {
    // Tapping the me tab while signed out starts the login screen, whose origin must be "me".
    main.findViewById(R.id.tab_me).performClick();
    LoginActivity login = openLogin(app);
    assertEquals("me", login.getFrom());
    login.findViewById(button).performClick();
    await(login::isFinishing);
    assertTrue(login.isFinishing());
  }

  @Test
  public void meTabSignsInAndTheProfileShowsAndIsKeptForTheNextStart() throws Exception {
    signInFromMeTab(app, home.get(), R.id.btn_login_facebook);

    UserManager users = users(app);
    assertTrue(users.isLoggedIn());
    assertEquals("1001", users.loginUidOf());
    assertEquals("Mia", users.getUserInfo().name);
    // The token the app stored must be a session that the account routes issued.
    assertTrue(accounts.isSession(users.getUserProfile().getSession().getToken()));
    // The account's request log shows the provider's OAuth call reached the server.
    assertTrue(accounts.account("1001").requests.contains("POST /v1/oauth/facebook"));
    // Back on the main screen, the me tab shows the signed-in user's profile.
    home.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, home.get().findViewById(R.id.me_container).getVisibility());
    assertEquals("Mia", ((TextView) home.get().findViewById(R.id.tv_nickname)).getText().toString());
    // The recommended-follow overlay opens with the server's recommended users.
    await(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent follow = shadowOf(app).getNextStartedActivity();
    assertEquals(RecommendedUserOverlayActivity.class.getName(), follow.getComponent().getClassName());
    Activity overlay = Robolectric.buildActivity(RecommendedUserOverlayActivity.class, follow).setup().get();
    // Waits until the overlay shows the recommended user's name from the server, then asserts it.
    await(() -> SearchScreenTest.texts(overlay).contains("Dance Queen"));
    assertTrue(SearchScreenTest.texts(overlay).contains("Dance Queen"));
    // The user's first sign-in time is kept for the user.
    ConfigStore kept = ((AppComponent) ServiceLocator.getService(app)).getConfigStore();
    assertTrue(kept.getLong2("KEY_FIRST_LOGIN_TIME", 0) > 0);
    // The next start's user manager reads the same account.
    UserManagerImpl next = new UserManagerImpl(app, null, null, null);
    assertEquals("Mia", next.getUserInfo().name);
    assertEquals(users.getUserProfile().getToken(), next.getUserProfile().getToken());
  }

  @Test
  public void bannedAccountSeesTheReasonAndStaysSignedOut() throws Exception {
    // Adds an account named "spammer" and bans it with reason "Spam"; the property makes the
    // sign-in hand over that account.
    accounts.ban(accounts.add(1, "spammer").id, "Spam");
    System.setProperty("signin.user", "spammer");
    // A follow tapped while signed out asks for the one-tap panel.
    new FollowButtonController(home.get()).setUserId("7").setNeedLogin(true).setPos("home")
        .createClickListener().onClick(new View(home.get()));
    LoginActivity login = openLogin(app);
    login.findViewById(R.id.btn_quick_login).performClick();
    // The banned dialog is added only after the server's answer arrives, so the test waits for its
    // tag.
    await(() -> login.getSupportFragmentManager().findFragmentByTag("UserBannedDialogFragment") != null);

    UserBannedDialogFragment dialog = (UserBannedDialogFragment)
        login.getSupportFragmentManager().findFragmentByTag("UserBannedDialogFragment");
    assertEquals("Reason: Spam",
        ((TextView) dialog.requireView().findViewById(R.id.tv_banned_reason)).getText().toString());
    assertFalse(users(app).isLoggedIn());
    // The login screen stays open and nobody is signed in.
    assertFalse(login.isFinishing());
  }

  @Test
  public void uploadAsksForSignInThenTheWorkShopOpens() throws Exception {
    ((AppComponent) ServiceLocator.getService(app)).getConfigStore()
        .putBoolean2(UGCHelper.KEY_CAN_SHOW_UGC_GUIDE_PAGE, false);
    // Publishing while signed out must open the login screen first.
    new UGCHelper(app).enterPublish(home.get(), new HashMap<>());
    LoginActivity login = openLogin(app);
    login.findViewById(R.id.btn_login_facebook).performClick();
    await(login::isFinishing);

    // The intent that asked for sign-in is handed back: the work shop opens.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(VideoWorkShopActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(users(app).isLoggedIn());
  }

  @Test
  public void failedSignInSaysSoAndStaysSignedOut() throws Exception {
    home.get().findViewById(R.id.tab_me).performClick();
    LoginActivity login = openLogin(app);
    // The provider hands over an empty token, which the auth service refuses.
    System.setProperty("signin.user", "");
    login.findViewById(R.id.btn_login_google).performClick();
    await(() -> ShadowToast.getLatestToast() != null);

    assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    assertFalse(users(app).isLoggedIn());
    assertFalse(login.isFinishing());
    // The screen stays, its background video playing.
    Player background = ((PlayerView) login.findViewById(R.id.player_view)).getPlayer();
    // The background player's position must move forward, which shows the video kept playing after
    // the failure.
    await(() -> background.getCurrentPosition() > 0);
    assertEquals(Player.STATE_READY, background.getPlaybackState());
    assertTrue(background.getPlayWhenReady());
    assertNull(users(app).getUserProfile());
    // The failure is kept for the download gate: which provider, and why.
    ConfigStore kept = ((AppComponent) ServiceLocator.getService(app)).getConfigStore();
    // The config store keeps code 2 for the platform behind this button, together with the
    // server's reason text.
    assertEquals(2, kept.getInt2("KEY_LAST_LOGIN_ERROR_PLATFORM", 0));
    assertEquals("The sign-in token is not valid", kept.getString2("KEY_LAST_LOGIN_ERROR_REASON", null));
  }
}
