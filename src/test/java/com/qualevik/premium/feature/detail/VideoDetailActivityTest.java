/*
 * Robolectric tests for PUGCVideoDetailActivity, reached by a home-card tap or by an app link, run
 * against a FeedApiServer whose DetailRoutes record the video ids requested and can withhold or
 * serve a video's file. The tests cover paging between videos, pausing and resuming around the
 * guest page, kept play positions, play tracking and history, a refused file with its retry, the
 * like, share and comment buttons, and the error view for an unknown video. The static helpers
 * shown, texts and settle walk the visible view tree and drive the main looper, and other test
 * classes import them, so any change to them affects those tests too.
 */
package com.qualevik.premium.feature.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.os.Environment;
import android.widget.GridView;
import app.core.AppComponent;
import app.core.ConfigStore;
import app.core.ServiceLocator;
import com.alvatix.playerv2.views.PlaybackView;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.qualevik.premium.feature.share.ShareGuidesTest;
import java.io.File;
import java.util.Arrays;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.core.PlaybackHistoryManager;
import app.core.PlaybackPositionCache;
import app.core.PlayedVideoRecorder;
import app.core.SensorsTrackerManager;
import app.core.PlayerManager;
import com.alvatix.playerv2.exception.Response403Exception;
import com.alvatix.playerv2.player.IPlayer;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.qualevik.premium.feature.windowplayback.ui.PermissionGuideDialogFragment;
import java.lang.reflect.Field;
import java.util.Collections;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.DetailRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video detail screen from a detail link, against the stand-in server's detail routes. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
  /**
   * A new server for each test, started in setUp and stopped in tearDown.
   */
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void aCardTapShowsItsVideoWhichPlaysAndPagesOnToTheNext() throws Exception {
    // tapHomeCard(1) opens the second card, whose videoId is "2" (position + 1).
    Activity activity = tapHomeCard(1);
    List<String> texts = texts(activity.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("Video 2") && texts.contains("Creator 2"));
    assertTrue(texts.toString(), texts.contains("Like 0")
        && texts.contains("Comment") && texts.contains("Share"));
    DetailRoutes routes = server.routes(DetailRoutes.class);
    // requestedVideos lists the video ids the detail routes were asked for.
    assertTrue(routes.requestedVideos().toString(), routes.requestedVideos().contains("2"));

    RecyclerView pages = shown(activity.getWindow().getDecorView(), RecyclerView.class);
    // Scrolling the pages list to position 1 pages on to the next video, and settle lets the
    // scroll and its load finish.
    pages.smoothScrollToPosition(1);
    settle();
    texts = texts(activity.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("Video 3"));
    assertTrue(routes.requestedVideos().toString(), routes.requestedVideos().contains("3"));
  }

  @Test
  public void theSettledVideoPlaysPausesForTheGuestPageAndKeepsItsPosition() throws Exception {
    Activity activity = tapHomeCard(0);
    // The state numbers follow ExoPlayer's: 3 is ready, and 4, awaited further down, is ended.
    IPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
    assertTrue(player.getPlayWhenReady());
    assertEquals(3, player.getPlaybackState());
    assertTrue(player.getCurrentPosition() > 0);
    // Another user's video: the guest page beside it may be reached.
    ViewPager pager = activity.findViewById(R.id.view_pager);
    // scrollEnabled is a private field of the pager's class, read by reflection; true means the
    // guest page at item 1 can be reached.
    Field scrollEnabled = pager.getClass().getDeclaredField("scrollEnabled");
    scrollEnabled.setAccessible(true);
    assertTrue((Boolean) scrollEnabled.get(pager));
    // Moving to the guest page has to clear playWhenReady, and moving back to item 0 has to set it
    // again.
    pager.setCurrentItem(1);
    settle();
    assertFalse(player.getPlayWhenReady());
    pager.setCurrentItem(0);
    settle();
    assertTrue(player.getPlayWhenReady() && player.getPlaybackState() == 3);

    // Paging on ends the play and keeps its position; paging back resumes there.
    RecyclerView pages = shown(activity.getWindow().getDecorView(), RecyclerView.class);
    pages.smoothScrollToPosition(1);
    settle();
    // Positions are kept per video URL, and video 1's file is video/1.mp4 on this server.
    String url = server.getBaseUrl() + "video/1.mp4";
    long kept = PlaybackPositionCache.INSTANCE.getPosition(url);
    assertTrue(String.valueOf(kept), kept > 0);
    pages.smoothScrollToPosition(0);
    settle();
    // The check is >= because playback resumes at the kept position and may already have moved on.
    assertTrue(PlayerManager.INSTANCE.getCurrentPlayer().getCurrentPosition() >= kept);

    // A play that reached its end before the guest page showed plays again on the way back.
    for (int i = 0; i < 10 && player.getPlaybackState() != 4; i++) {
      settle();
    }
    pager.setCurrentItem(1);
    settle();
    pager.setCurrentItem(0);
    settle();
    assertTrue(player.getPlayWhenReady() && player.getPlaybackState() == 3);
  }

  @Test
  public void aPlaysStartAndStopAreReportedAndKeptInTheHistory() throws Exception {
    List<String> tracked = new CopyOnWriteArrayList<>();
    // Each tracked event is stored as its name, action and event_url; the CopyOnWriteArrayList
    // allows appends from any thread while the test reads the list.
    SensorsTrackerManager.getInstance().addTrackListener((name, properties) ->
        tracked.add(name + " " + properties.optString("action") + " " + properties.optString("event_url")));
    Activity activity = tapHomeCard(0);
    String url = server.getBaseUrl() + "video/1.mp4";
    assertTrue(tracked.toString(), tracked.contains("VideoPlay online_playback.play_video " + url));
    RecyclerView pages = shown(activity.getWindow().getDecorView(), RecyclerView.class);
    pages.smoothScrollToPosition(1);
    settle();
    assertTrue(tracked.toString(), tracked.contains("VideoPlay online_playback.play_stop " + url));
    PlayedVideoRecorder played =
        PlaybackHistoryManager.getInstance(RuntimeEnvironment.getApplication()).mPlayedVideoRecorder;
    // Its played-video row holds the stop (the recorder's store is read off the main thread).
    assertNotNull(Executors.newSingleThreadExecutor().submit(() -> played.getLastStopTime("1")).get());
  }

  @Test
  public void aRefusedVideoFileIsAskedForAgainThenShownWithItsRetry() throws Exception {
    DetailRoutes routes = server.routes(DetailRoutes.class);
    // withhold(1) refuses video 1's file, and the player then reports a Response403Exception.
    routes.withhold(1);
    Activity activity = tapHomeCard(0);
    IPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
    // Up to 40 settles for the player to report an error.
    for (int i = 0; i < 40 && player.getError() == null; i++) {
      settle();
    }
    // Three loads (the first and two after a 403), each tried four times by ExoPlayer itself; the
    // next page's video is preloaded besides.
    List<String> requested = new ArrayList<>(routes.requestedVideos());
    // Requests for video 2 are the preload; removing them leaves three loads × four tries = 12
    // requests for video 1.
    requested.removeAll(Collections.singleton("2"));
    assertEquals(Collections.nCopies(12, "1"), requested);
    assertTrue(String.valueOf(player.getError()), player.getError() instanceof Response403Exception);
    // The page shows the error with its retry, which plays the video once it is served.
    settle();
    View video = shown(activity.getWindow().getDecorView(), PlaybackView.class);
    assertTrue(texts(video).toString(), texts(video).containsAll(Arrays.asList("This video can't be played", "Retry")));
    // The file is served again before Retry is pressed so that the retried play can succeed.
    routes.serve(1);
    video.findViewById(R.id.retry_btn).performClick();
    settle();
    // The current player is read again because the retry may have replaced it.
    player = PlayerManager.INSTANCE.getCurrentPlayer();
    assertTrue(player.getPlaybackState() + " " + player.getError(), player.getPlayWhenReady() && player.getPlaybackState() == 3);
    assertFalse(texts(video).contains("Retry"));
  }

  @Test
  public void theButtonsLikeShareAndOpenTheComments() throws Exception {
    Activity activity = tapHomeCard(0);
    // tv_likes toggles: the first click favorites video 1 and shows "Liked 1", the second removes
    // it and shows "Like 0" again.
    View page = activity.findViewById(R.id.tv_likes);
    page.performClick();
    settle();
    DetailRoutes routes = server.routes(DetailRoutes.class);
    assertEquals(Collections.singletonList("1"), routes.favorites(null));
    assertTrue(texts(activity.getWindow().getDecorView()).contains("Liked 1"));
    page.performClick();
    settle();
    assertTrue(routes.favorites(null).isEmpty());
    assertTrue(texts(activity.getWindow().getDecorView()).contains("Like 0"));

    // Share opens the video share sheet: its Download row keeps the video (counted for the
    // share-app guide), and the app picked next is sent the downloaded file.
    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // Shared storage is rooted at the Download folder's parent, and StatFs reports 100,000 blocks
    // total, free and available for that folder; VideoDownloadTest.setUp prepares storage the same
    // way.
    ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
    ShadowStatFs.registerStats(downloads, 100_000, 100_000, 100_000);
    ShareGuidesTest.forgetFileProviderRoots();
    ShareSheetTest.installShareTarget(RuntimeEnvironment.getApplication(), ShareSheetTest.WHATSAPP);
    FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
    ConfigStore config = ServiceLocator.<AppComponent>getService(RuntimeEnvironment.getApplication()).getConfigStore();
    GridView targets = shareSheet(activity);
    // Item 1 of the sheet's grid is Download; item 0, picked further on, is the installed share
    // target.
    assertEquals("Download", ((TextView) targets.getAdapter().getView(1, null, targets).findViewById(R.id.share_name)).getText().toString());
    targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1);
    // Waits until the download counter reaches 1.
    SearchScreenTest.settle(() -> config.getInt2("KEY_VIDEO_DOWNLOADED_COUNT", 0) == 1);
    assertTrue(new File(downloads, "1.mp4").exists());
    targets = shareSheet(activity);
    targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
    SearchScreenTest.settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
    // Sharing the video that is already downloaded leaves the count at 1.
    assertEquals(1, config.getInt2("KEY_VIDEO_DOWNLOADED_COUNT", 0));
    Intent send = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShareSheetTest.WHATSAPP, send.getComponent());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Video 1"));
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    // After a share, the window-playback permission guide shows.
    boolean guide = false;
    // The guide can be any fragment of the activity, so every fragment is checked.
    for (Fragment fragment : fragments.getFragments()) {
      guide |= fragment instanceof PermissionGuideDialogFragment;
    }
    assertTrue(fragments.getFragments().toString(), guide);

    activity.findViewById(R.id.comment_count).performClick();
    settle();
    // The activity's first fragment is taken as the detail page, and the comment popup is its
    // child fragment tagged comment_popup.
    Fragment detail = fragments.getFragments().get(0);
    assertNotNull(detail.getChildFragmentManager().findFragmentByTag("comment_popup"));
  }

  @Test
  public void aLinkToAVideoTheServerLacksShowsTheErrorView() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The link asks for video 999, which the server does not have.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("phoenix://home.local/detail?videoId=999"))
        .setClass(app, AppLinkActivity.class).putExtra("user_id", "u1");
    Activity entry = Robolectric.buildActivity(AppLinkActivity.class, intent).setup().get();
    Intent next = shadowOf(entry).getNextStartedActivity();
    assertEquals(PUGCVideoDetailActivity.class.getName(), next.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next).setup().get();
    settle();
    // The error view is shown, and no video id at all was requested from the detail routes.
    assertTrue(shown(activity.getWindow().getDecorView(), R.id.list_no_network_tips_view));
    assertTrue(server.routes(DetailRoutes.class).requestedVideos().isEmpty());
  }

  /** Taps the page's Share: the video share sheet's targets. */
  private static GridView shareSheet(Activity activity) throws InterruptedException {
    // Each item click closes the sheet, so the sheet is opened again before every pick; the
    // fragment is found by its tag video_share.
    activity.findViewById(R.id.share_count).performClick();
    settle();
    Fragment sheet = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("video_share");
    return sheet.requireView().findViewById(R.id.grid_share);
  }

  /** Opens the home screen and taps its first tab's card at position. */
  private Activity tapHomeCard(int position) throws Exception {
    // Works like PlaybackGuidesTest.openDetail, but also checks that the tap targets the detail
    // activity with videoId position + 1 (card 0 gives "1").
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    RecyclerView list = shown(home.getWindow().getDecorView(), RecyclerView.class);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(PUGCVideoDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(String.valueOf(position + 1), next.getData().getQueryParameter("videoId"));
    Activity activity = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next).setup().get();
    settle();
    return activity;
  }

  /**
   * Pre-order depth-first search that returns the first view of the type whose isShown is true; it
   * still walks into hidden subtrees, where nothing can match, and returns null when nothing is
   * found.
   */
  static <T extends View> T shown(View view, Class<T> type) {
    if (type.isInstance(view) && view.isShown()) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = shown(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Same search by view id, returning whether any matching view is on screen.
   */
  static boolean shown(View view, int id) {
    if (view.getId() == id && view.isShown()) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shown(((ViewGroup) view).getChildAt(i), id)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Thirty rounds of 100 ms looper time and 30 ms of real sleep: three seconds of main-looper time
   * and about 0.9 s of wall time, so that work on other threads can post its results.
   */
  public static void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }

  /**
   * Texts of visible TextViews in pre-order; buttons are TextViews, so their labels are included.
   */
  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    collectTexts(view, texts);
    return texts;
  }

  private static void collectTexts(View view, List<String> texts) {
    // A hidden view ends the walk for its whole subtree.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
