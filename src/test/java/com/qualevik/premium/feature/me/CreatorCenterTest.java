/*
 * Drives the Me tab of the home screen under Robolectric against a local feed server that runs
 * once for the whole class. Each test builds the home activity and signs in with the Facebook
 * button. It then drains the queue of started intents, so each later getNextStartedActivity call
 * returns only what a row click started. The creator center test fetches a remote config from the
 * server partway through and follows the click's intent into the web screen, whose WebView must
 * load the configured URL. tearDown drops the fetched config after every test.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.core.LocalConfigTest;
import com.qualevik.premium.feature.feedback.activity.FeedbackActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.NotificationSettingsActivity;
import com.qualevik.premium.feature.me.activity.SettingsActivity;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Me tab's rows. Creator center, through the component's CreatorCenterLauncher: the remote
 * config's creation center entrance opens in the web screen; without that config nothing opens.
 * The others open the downloaded videos, the notification settings, help and feedback, and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatorCenterTest {
  /**
   * The application Robolectric creates for each test; its shadow records every activity the app
   * starts.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Static because one server serves every test in the class; startServer creates it before any
   * test and stopServer stops it after the last.
   */
  private static FeedApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    PersonalPageTest.pointAt(server);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @After
  public void tearDown() throws Exception {
    // Forgetting the fetched config keeps an entrance URL from one test out of the next, where the
    // first click must start nothing.
    LocalConfigTest.forgetFetchedConfig(app);
  }

  /** The home screen on its Me tab, signed in from there. */
  private MainActivity signedInMeTab() throws Exception {
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    LoginTest.signInFromMeTab(app, home.get(), R.id.btn_login_facebook);
    // Pausing and resuming after the sign-in runs the home screen's lifecycle callbacks again, and
    // idling the main looper then runs whatever work those callbacks posted.
    home.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
    // The loop body is empty because getNextStartedActivity removes each intent it returns, so the
    // loop ends once every intent recorded so far has been taken.
    while (shadowOf(app).getNextStartedActivity() != null) {
      // the screens the start and the sign-in opened
    }
    return home.get();
  }

  @Test
  public void theMeTabsCreatorCenterRowOpensTheConfiguredEntranceAndNothingWithoutIt() throws Exception {
    View row = signedInMeTab().findViewById(R.id.btn_creator_center);
    row.performClick();
    // With no config fetched, the click starts nothing, so the queue that signedInMeTab emptied
    // stays empty and this returns null.
    assertNull(shadowOf(app).getNextStartedActivity());

    // The remote config values the stand-in serves (as the config service would) and the app fetches.
    ShareSheetTest.fetchConfig(server, app, "{\"KEY_CREATOR_PLATFORM_CONFIG\":{\"creationCenterEntrance\":"
        + "{\"url\":\"https://example.test/creator/center\"}}}");
    // The same row, clicked again after the fetch, now finds the entrance and starts the web
    // screen with the URL as the intent's data.
    row.performClick();
    Intent web = shadowOf(app).getNextStartedActivity();
    assertEquals(PUGCWebViewActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("https://example.test/creator/center", web.getDataString());
    // Building the web activity from that intent checks the screen itself as well as the intent:
    // the WebView is the first child of web_container and must have loaded the same URL.
    PUGCWebViewActivity page = Robolectric.buildActivity(PUGCWebViewActivity.class, web).setup().get();
    WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
    assertEquals("https://example.test/creator/center", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void theMeTabsRowsOpenTheDownloadsNotificationSettingsHelpAndSettings() throws Exception {
    MainActivity home = signedInMeTab();
    home.findViewById(R.id.btn_downloads).performClick();
    // Downloads opens through a deep link, so only the data string is checked here, not a
    // component class.
    assertEquals("phoenix://home.local/list/downloaded", shadowOf(app).getNextStartedActivity().getDataString());
    // Each table row pairs a view id with the activity class its click must start; the casts
    // recover both from the Object[] row. Each intent is read right after its click, so one row's
    // intent is never checked against the next row.
    for (Object[] row : new Object[][] {{R.id.btn_notification_settings, NotificationSettingsActivity.class},
        {R.id.btn_help_feedback, FeedbackActivity.class}, {R.id.btn_settings, SettingsActivity.class}}) {
      home.findViewById((Integer) row[0]).performClick();
      assertEquals(((Class<?>) row[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
  }
}
