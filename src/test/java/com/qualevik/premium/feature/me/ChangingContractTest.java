/*
 * Checks the creator-contract change dialog that the publish button on a topic page can show. The
 * class starts one server with the home lists and topic 7, points the app at it through
 * PersonalPageTest, and sets TopicApi's onlineApiUrl field by reflection so topic requests reach
 * it too. The single test signs in, turns off the UGC guide, serves a remote config that names the
 * contract's page, and opens the topic through a deep link. It then taps the publish button to
 * check Cancel, then Agree, then that the next tap goes straight in, and finally that signing in
 * again asks again. nextStarted() takes started intents one at a time, so every screen opened
 * along the way has to be taken first. tearDown forgets the fetched config so later tests don't
 * see the contract URL.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.core.AppComponent;
import app.core.LocalConfigTest;
import app.core.ServiceLocator;
import app.core.TopicApi;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.qualevik.premium.feature.topic.ui.TopicDetailActivity;
import com.qualevik.premium.feature.ugc.ChangingContractDialog;
import com.qualevik.premium.feature.ugc.UGCHelper;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The creator-contract change dialog on the create entry (a topic's publish button): while the
 * remote config names the contract's page and the user hasn't agreed, the entry asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangingContractTest {
  private static final String CONTRACT = "https://example.test/creator/contract";
  private static FeedApiServer server;
  private final Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    server.addTopic(7, "dance", "# Dance", 1200);
    PersonalPageTest.pointAt(server);
    // Sets the static onlineApiUrl field by reflection to this server's base URL.
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    url.set(null, server.getBaseUrl());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @After
  public void tearDown() throws Exception {
    LocalConfigTest.forgetFetchedConfig(app);
  }

  /**
   * Taps the publish button, settles, and returns the contract dialog found by its tag, or null
   * when none is shown.
   */
  private ChangingContractDialog tapCreate(TopicDetailActivity topic) throws InterruptedException {
    topic.findViewById(R.id.fab).performClick();
    PersonalPageTest.settle();
    return (ChangingContractDialog) topic.getSupportFragmentManager().findFragmentByTag("changing_contract");
  }

  /**
   * Takes the next started intent and returns its class name, or null once the queue is empty.
   */
  private String nextStarted() {
    android.content.Intent next = shadowOf(app).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void theConfiguredContractIsAskedForOnceAgreedAndAgainAfterSigningInAgain() throws Exception {
    // Clears UGCHelper's static instance, so the next use builds a new helper for this test.
    Field helper = UGCHelper.class.getDeclaredField("instance");
    helper.setAccessible(true);
    helper.set(null, null);
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    LoginTest.signInFromMeTab(app, home, R.id.btn_login_facebook);
    ((AppComponent) ServiceLocator.getService(app)).getConfigStore()
        .putBoolean2(UGCHelper.KEY_CAN_SHOW_UGC_GUIDE_PAGE, false);
    // The remote config the stand-in serves, as the config service would.
    ShareSheetTest.fetchConfig(server, app, "{\"KEY_CHANGING_CONTRACT_URL\":\"" + CONTRACT + "\"}");

    TopicDetailActivity topic = PersonalPageTest.openLink("phoenix://home.local/topic/detail?id=7&name=dance",
        TopicDetailActivity.class);
    // Waits until the topic page shows its publish button.
    LoginTest.await(topic.findViewById(R.id.fab)::isShown);
    // Takes every intent started so far, so the checks below see only what the publish button
    // starts.
    while (nextStarted() != null) {
      // the screens the start, the sign-in and the topic opened (the creator guide)
    }

    // The dialog shows the contract's page; Cancel closes it and the work shop doesn't open.
    ChangingContractDialog dialog = tapCreate(topic);
    View view = dialog.requireView();
    assertEquals("Our creator contract has changed", ((TextView) view.findViewById(R.id.title)).getText().toString());
    WebView page = (WebView) ((ViewGroup) view.findViewById(R.id.web_container)).getChildAt(0);
    // The dialog's WebView, the first child of its container, must have loaded the configured
    // contract URL.
    assertEquals(CONTRACT, shadowOf(page).getLastLoadedUrl());
    view.findViewById(R.id.cancel).performClick();
    PersonalPageTest.settle();
    assertFalse(dialog.isAdded());
    // After Cancel, nothing was started.
    assertNull(nextStarted());

    // Agree opens the work shop, and the next tap goes straight in.
    dialog = tapCreate(topic);
    dialog.requireView().findViewById(R.id.ok).performClick();
    PersonalPageTest.settle();
    assertFalse(dialog.isAdded());
    assertEquals(VideoWorkShopActivity.class.getName(), nextStarted());
    // Once the user has agreed, tapping again shows no dialog and opens the work shop directly.
    assertNull(tapCreate(topic));
    assertEquals(VideoWorkShopActivity.class.getName(), nextStarted());

    // Signing in again asks again.
    LoginTest.users(app).logout("test");
    PersonalPageTest.settle();
    LoginTest.signInFromMeTab(app, home, R.id.btn_login_facebook);
    LoginTest.await(topic.findViewById(R.id.fab)::isShown);
    // Takes the intents started by the sign-in, so the final check sees only what the publish tap
    // starts.
    while (nextStarted() != null) {
      // the sign-in screen
    }
    assertEquals(CONTRACT, shadowOf((WebView) ((ViewGroup) tapCreate(topic).requireView()
        .findViewById(R.id.web_container)).getChildAt(0)).getLastLoadedUrl());
    // While the dialog is open, no screen has been started.
    assertNull(nextStarted());
  }
}
