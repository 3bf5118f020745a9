/*
 * End-to-end checks of in-place playback in the feed stream. Each test runs against a local
 * FeedApiServer, and ApiConfig points at it before each test. A test sets the active network
 * through the ConnectivityManager shadow and opens a screen the way an in-app link does. It then
 * settles the main looper while real time passes, so server answers can arrive. Assertions read
 * the shared PlayerManager.INSTANCE player, the list's view holders and the server's DetailRoutes
 * record of requested video ids. After a network change the tests pause and resume the screen so
 * it sees the new state.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.playerv2.player.IPlayer;
import com.alvatix.premium.fragment.PlayableListFragment;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.DetailRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A video's feed stream plays its playable card in place, by the list's Wi-Fi policy. */
@RunWith(RobolectricTestRunner.class)
public class FeedAutoPlayTest {
  /**
   * Feed-stream link; tests append the video id, such as 106.
   */
  private static final String FEED = "phoenix://home.local/list/feedStream?video_id=";
  private FeedApiServer server;
  private DetailRoutes videos;

  @Before
  public void setUp() throws Exception {
    // A fresh server per test with its home lists, stopped again in tearDown.
    server = FeedApiServer.withHomeLists().start();
    // Sends the app's API calls to the stub on loopback at its chosen port.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    videos = server.routes(DetailRoutes.class);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void onWifiTheShownCardPlaysInPlaceAndPausesWhenScrolledAway() throws Exception {
    network(ConnectivityManager.TYPE_WIFI);
    RecyclerView list = open(FEED + 106).get().findViewById(android.R.id.list);
    // The message argument prints the requested ids if the assertion fails.
    assertTrue(videos.requestedVideos().toString(), videos.requestedVideos().contains("106"));
    settleUntilPlaying();
    IPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
    assertTrue(player.getPlayWhenReady());
    // Playback state 3 is the same state settleUntilPlaying waits for.
    assertEquals(3, player.getPlaybackState());
    View card = list.findViewHolderForAdapterPosition(0).itemView;
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof PlayableViewHolder);
    assertTrue(card.findViewById(R.id.player_view).isShown());
    // Its video was preloaded as the card came into view, in the format the player plays.
    PlayableViewHolder holder = (PlayableViewHolder) list.findViewHolderForAdapterPosition(0);
    VideoDetailInfo shown = VideoDetailMapper2.fromCard(holder.getCard());
    PreloadController preloads = ((PlayableListFragment) holder.getListFragment()).preloadController;
    // The preload for the shown card must have buffered its target size in the player manager's
    // shared cache.
    assertTrue(preloads.getPreloadInfo(shown, PlayerManager.INSTANCE.getMExoCache().get()).hasBufferedTargetSize());
    // The preload format's play URL must equal the card's fileUrl, so the preloaded data is what
    // the player plays.
    assertEquals(preloads.getPreloadFormat(shown.videoUrl).getPlayUrl(), shown.fileUrl);

    // Scrolling to the last item moves card 0 out of view; the same player object is then checked
    // for playWhenReady false.
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    settle();
    assertFalse(player.getPlayWhenReady());
  }

  @Test
  public void onMobileDataTheCardWaitsForWifiThenAsksBeforePlayingOn() throws Exception {
    network(ConnectivityManager.TYPE_MOBILE);
    ActivityController<? extends Activity> screen = open(FEED + 105);
    // On mobile data no video detail was requested at all.
    assertEquals(Collections.emptyList(), videos.requestedVideos());

    network(ConnectivityManager.TYPE_WIFI);
    // Pausing and resuming makes the screen see the switch to Wi-Fi.
    screen.pause().resume();
    settleUntilPlaying();
    IPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
    assertTrue(player.getPlayWhenReady());

    // Back on mobile data, the screen's return keeps the video paused behind the continue button.
    network(ConnectivityManager.TYPE_MOBILE);
    screen.pause().resume();
    settle();
    assertFalse(player.getPlayWhenReady());
    // The continue button is looked up on the activity, not on the card.
    View button = screen.get().findViewById(R.id.mobile_continue_btn);
    assertTrue(button.isShown());
    button.performClick();
    settle();
    assertTrue(player.getPlayWhenReady());
    assertFalse(button.isShown());
  }

  @Test
  public void aDetailPagePreloadsTheNextPagesVideo() throws Exception {
    network(ConnectivityManager.TYPE_WIFI);
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    RecyclerView cards = home.findViewById(android.R.id.list);
    // Taps the second card (position 1), whose started intent is then built into a
    // PUGCVideoDetailActivity.
    cards.findViewHolderForAdapterPosition(1).itemView.performClick();
    Robolectric.buildActivity(PUGCVideoDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    settle();
    // Video 2 plays; before any paging, the next page's video 3 is fetched too.
    assertEquals(new HashSet<>(Arrays.asList("2", "3")), new HashSet<>(videos.requestedVideos()));
  }

  /**
   * Replaces the shadow's active network with a connected one of the given ConnectivityManager
   * type, with subtype 0 and available true.
   */
  private static void network(int type) {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** Opens an in-app link as the start command does: the link entry hands on to its screen. */
  private static ActivityController<? extends Activity> open(String uri) throws Exception {
    // Builds AppLinkActivity from a VIEW intent limited to this package and takes the intent it
    // starts next. It loads that component's class by name and builds it with the same intent. The
    // returned controller lets tests pause and resume the screen. It throws if the class cannot be
    // loaded.
    Application app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Activity entry = Robolectric.buildActivity(AppLinkActivity.class, link).setup().get();
    Intent next = shadowOf(entry).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
    settle();
    return screen;
  }

  /** Settles until a player plays, for at most a few seconds (the video's answer may come late). */
  private static void settleUntilPlaying() throws InterruptedException {
    // Up to 5 rounds of settle, each 3000 ms of looper time and about 900 ms of real sleep. It
    // returns at the first player playing in state 3. Otherwise it falls through without error,
    // and the caller's assertions fail.
    for (int i = 0; i < 5; i++) {
      settle();
      IPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
      if (player != null && player.getPlayWhenReady() && player.getPlaybackState() == 3) {
        return;
      }
    }
  }

  /**
   * Alternates a 100 ms looper advance with a 30 ms real sleep, 30 times, so results posted by
   * background threads run on the next idle.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }
}
