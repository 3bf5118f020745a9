/*
 * Robolectric tests for sharing a video by picking the share sheet's item 0. They check that the
 * file is downloaded from the FeedApiServer into the Download folder and then sent to the picked
 * app, and they also cover the downloaded list, a sign-in gate set by remote config, a failed
 * download's popup with its reports, and a download cancelled by closing its popup. A single
 * server serves the whole class, with a Files route for /video/ paths. Before each test, setUp
 * points the host at it again, installs the share target and prepares shared storage. open builds
 * the list screen from an app link, shareAndPick opens the sheet and picks item 0, and
 * waitForStart polls for the activity that is started next.
 */
package com.qualevik.premium.feature.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import android.view.View;
import app.core.AppComponent;
import app.core.AppEnv;
import app.core.LocalConfigTest;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import app.core.RealtimeConfig;
import app.core.ServerClock;
import com.vstatus.premium.stub.ListRoutes;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import app.core.ServiceLocator;
import android.widget.GridView;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.qualevik.premium.feature.download.ui.fragment.HPVideoDownloadPopupFragment;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertNull;
import androidx.fragment.app.FragmentActivity;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.qualevik.premium.feature.share.ShareGuidesTest;
import com.qualevik.premium.feature.share.ShareManager;
import com.qualevik.premium.feature.share.ShareGuidesTest;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment;
import com.sun.net.httpserver.HttpExchange;
import com.tordevio.base.BaseActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.DetailRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video shared from the share sheet is downloaded from the stand-in and sent to the picked app. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
  /**
   * The Robolectric application, used for config, package name and share-target setup.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private static FeedApiServer server;

  /** Video files: 64 KB each, under /video/<n>.mp4; /video/404.mp4 is missing; /video/held.mp4 waits for HELD. */
  static final class Files implements FeedApiServer.Routes {
    /**
     * A one-shot latch: after the cancel test counts it down, held.mp4 is answered at once for any
     * later request in this class.
     */
    static final java.util.concurrent.CountDownLatch HELD = new java.util.concurrent.CountDownLatch(1);

    @Override
    public boolean answer(FeedApiServer server, HttpExchange exchange, String path, Map<String, String> query)
        throws java.io.IOException {
      // Returning false leaves non-video paths to the server's other routes.
      if (!path.startsWith("/video/")) {
        return false;
      }
      if (path.equals("/video/held.mp4")) {
        try {
          // Waits up to 20 s; on interrupt it restores the interrupt flag and then serves the file
          // anyway.
          HELD.await(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      if (path.equals("/video/404.mp4")) {
        FeedApiServer.send(exchange, 404, new byte[0]);
        return true;
      }
      byte[] body = new byte[64 * 1024];
      // The cast keeps the low 8 bits of the path's hash, so the fill byte depends on the path.
      Arrays.fill(body, (byte) path.hashCode());
      exchange.getResponseHeaders().set("Content-Type", "video/mp4");
      if ("HEAD".equals(exchange.getRequestMethod())) {
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        // With a length of -1 the JDK server sends no body, so Content-Length is set by hand to
        // give the size.
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
        return true;
      }
      FeedApiServer.send(exchange, 200, body);
      return true;
    }
  }

  /** The server is pointed at before the application starts (a sign-in needs it then). */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists();
    // Routes are added before start.
    server.addRoutes(new Files());
    server.start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @After
  public void tearDown() throws Exception {
    // The next test's storage is another folder.
    ShareGuidesTest.forgetFileProviderRoots();
  }

  @Before
  public void setUp() throws Exception {
    // ApiConfig's host outlives a test, so it is set again before each one.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    ShareSheetTest.installShareTarget(app, ShareSheetTest.WHATSAPP);
    // The phone's shared storage holds its Download folder and has room, as on a device.
    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
    ShadowStatFs.registerStats(downloads, 100_000, 100_000, 100_000);
    ShareGuidesTest.forgetFileProviderRoots();
  }


  @Test
  public void aSharedVideoIsDownloadedSentToThePickedAppAndListedAsDownloaded() {
    // open returns the mixed-list screen for the hot tab.
    PUGCCommonMixedListActivity screen = (PUGCCommonMixedListActivity) open("phoenix://home.local/list/home/hot");
    shareAndPick(screen, "1", "Cat video");
    // waitForStart returns the next activity the screen started, or null after 150 tries.
    Intent sent = waitForStart(screen);
    assertNotNull(sent);
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals(ShareSheetTest.WHATSAPP, sent.getComponent());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cat video"));
    assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

    // The downloaded list: a long press offers to delete the video, which goes with its file.
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1.mp4");
    assertTrue(file.exists());
    // The download is counted (the share-app guide's condition).
    assertEquals(1, ServiceLocator.<AppComponent>getService(app).getConfigStore().getInt2("KEY_VIDEO_DOWNLOADED_COUNT", 0));
    // The downloaded list is another mixed-list screen opened by link.
    FragmentActivity downloads = (FragmentActivity) open("phoenix://home.local/list/downloaded");
    SearchScreenTest.settle(() -> SearchScreenTest.texts(downloads).contains("Cat video"));
    RecyclerView list = downloads.findViewById(android.R.id.list);
    // A tap opens the file in a video player.
    list.getChildAt(0).performClick();
    Intent view = shadowOf(downloads).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("video/mp4", view.getType());
    list.getChildAt(0).performLongClick();
    // The condition is never true, so the wait runs until its own limit.
    SearchScreenTest.settle(() -> false);
    // The options dialog is the first child fragment of the screen's first fragment.
    DialogFragment options = (DialogFragment) downloads.getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getFragments().get(0);
    options.requireView().findViewById(R.id.vg_delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    SearchScreenTest.settle(() -> !SearchScreenTest.texts(downloads).contains("Cat video"));
    assertFalse(SearchScreenTest.texts(downloads).contains("Cat video"));
    assertFalse(file.exists());
  }

  @Test
  public void signedOutOnceTheConfiguredCountsAreReachedADownloadAsksForSignInAndGoesOnAfterIt() throws Exception {
    // The escaped inner JSON sets oneDayLimit to 1 and countWithShareDownload to true.
    ShareSheetTest.fetchConfig(server, app,
        "{\"KEY_DOWNLOAD_REQUIRE_LOGIN_CONFIG\":\"{\\\"oneDayLimit\\\":1,\\\"countWithShareDownload\\\":true}\"}");
    try {
      PUGCCommonMixedListActivity screen = (PUGCCommonMixedListActivity) open("phoenix://home.local/list/home/hot");
      // Below the counts (none today) the video downloads and is sent.
      shareAndPick(screen, "1", "Cat video");
      assertEquals(ShareSheetTest.WHATSAPP, waitForStart(screen).getComponent());
      // One download today reaches the count: sign-in first, then the download goes on.
      shareAndPick(screen, "2", "Dog video");
      Intent login = waitForStart(screen);
      assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
      LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
      // Pressing this sign-in button completes the sign-in in this setup, and the held download
      // then resumes, so the next start is the share.
      signIn.findViewById(R.id.btn_login_facebook).performClick();
      Intent sent = waitForStart(screen);
      assertEquals(ShareSheetTest.WHATSAPP, sent.getComponent());
      assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dog video"));
    } finally {
      // The fetched config is forgotten so that later tests run without the limit.
      LocalConfigTest.forgetFetchedConfig(app);
    }
  }

  @Test
  public void aVideoThatCantBeHadShowsTheFailureWithRetryAndReportsRetryAndClose() throws Exception {
    // The server refuses the video's file.
    server.routes(DetailRoutes.class).withhold(404);
    PUGCCommonMixedListActivity screen = (PUGCCommonMixedListActivity) open("phoenix://home.local/list/home/hot");
    shareAndPick(screen, "404", "Gone video");
    Intent sent = waitForStart(screen);
    // Nothing is started when the download fails.
    assertNull(sent);
    DialogFragment popup = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof HPVideoDownloadPopupFragment).findFirst().get();
    assertEquals("Download failed", ((TextView) popup.requireView().findViewById(R.id.tv_title)).getText().toString());
    assertEquals(View.VISIBLE, popup.requireView().findViewById(R.id.tv_retry).getVisibility());

    // The retry and the close are reported to the analytics server (realtime endpoint: the stand-in's).
    AppEnv.getInstance().setRealtimeConfig(
        RealtimeConfig.builder().url(server.getBaseUrl() + "realtime?tag_ignore2Https=1").build());
    try {
      popup.requireView().findViewById(R.id.tv_retry).performClick();
      popup.requireView().findViewById(R.id.iv_close).performClick();
      List<String> actions = new ArrayList<>();
      // Polls up to 100 rounds, rebuilding the list each round from every reported Task event for
      // content 404, until close_popup appears.
      for (int i = 0; i < 100 && !actions.contains("close_popup"); i++) {
        SearchScreenTest.settle(() -> false);
        actions.clear();
        for (JSONObject event : server.routes(ListRoutes.class).reported()) {
          JSONObject properties = event.getJSONObject("properties");
          if ("Task".equals(event.getString("event")) && "404".equals(properties.optString("content_id"))) {
            actions.add(properties.getString("action"));
          }
        }
      }
      // The LinkedHashSet drops repeats but keeps first-seen order, so the check is retry before
      // close_popup, however often each was reported.
      assertEquals(Arrays.asList("retry", "close_popup"), new ArrayList<>(new java.util.LinkedHashSet<>(actions)));
    } finally {
      // The realtime URL is emptied again, and the ServerClock singleton is set to null by
      // reflection so that later code builds a new one.
      AppEnv.getInstance().setRealtimeConfig(RealtimeConfig.builder().url("").build());
      Field clock = ServerClock.class.getDeclaredField("instance");
      clock.setAccessible(true);
      clock.set(null, null);
    }
  }

  @Test
  public void aDownloadPopupClosedBeforeTheVideoArrivesCancelsTheDownload() {
    PUGCCommonMixedListActivity screen = (PUGCCommonMixedListActivity) open("phoenix://home.local/list/home/hot");
    try {
      // The held file's request waits on the latch, so the popup is closed while the file is still
      // on its way.
      shareAndPick(screen, "held", "Slow video");
      SearchScreenTest.settle(() -> screen.getSupportFragmentManager().getFragments().stream()
          .anyMatch(f -> f instanceof HPVideoDownloadPopupFragment));
      DialogFragment popup = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
          .filter(f -> f instanceof HPVideoDownloadPopupFragment).findFirst().get();
      // Back closes the popup while the file is still on its way.
      popup.getDialog().onBackPressed();
    } finally {
      // In finally so the server's thread is released even if the steps above fail.
      Files.HELD.countDown();
    }
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "held.mp4");
    // Waits for the file as if it were coming; passing means it never appeared within the wait.
    SearchScreenTest.settle(file::exists);
    assertFalse(file.exists());
    assertNull(shadowOf(screen).getNextStartedActivity());
    // A cancelled download is not counted.
    assertEquals(0, ServiceLocator.<AppComponent>getService(app).getConfigStore().getInt2("KEY_VIDEO_DOWNLOADED_COUNT", 0));
  }

  /**
   * Up to 150 rounds of 100 ms looper time plus a 100 ms sleep, about 15 s in all; an interrupt
   * fails the test with an AssertionError.
   */
  private static Intent waitForStart(Activity screen) {
    Intent started = null;
    for (int i = 0; i < 150 && started == null; i++) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      started = shadowOf(screen).getNextStartedActivity();
    }
    return started;
  }

  private void shareAndPick(FragmentActivity screen, String id, String title) {
    // The video's URL points at the Files route under this server, using the given id as its file
    // name.
    VideoShareInfo info = new VideoShareInfo();
    info.videoId = id;
    info.title = title;
    info.videoUrl = server.getBaseUrl() + "video/" + id + ".mp4";
    Bundle args = new Bundle();
    args.putParcelable("share_info", info);
    ShareManager.INSTANCE.share((BaseActivity) screen, ShareManager.ShareType.VIDEO, args);
    // Waits for the sheet's tag before reading its grid.
    SearchScreenTest.settle(() -> screen.getSupportFragmentManager().findFragmentByTag("VideoShareDialogFragment") != null);
    DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("VideoShareDialogFragment");
    GridView targets = sheet.requireView().findViewById(R.id.grid_share);
    // The sheet holds exactly two targets, the installed share target and one more, and item 0 is
    // picked.
    assertEquals(2, targets.getAdapter().getCount());
    targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
  }

  private Activity open(String uri) {
    // The link is limited to this app's package; AppLinkActivity then starts the screen, which the
    // application's shadow reports as the next started activity.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(PUGCCommonMixedListActivity.class, started).setup().get();
  }
}
