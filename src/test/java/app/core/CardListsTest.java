package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.ui.viewholder.AspectRatioViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.ListRoutes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card lists that in-app links open, against the stand-in server, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {
  private FeedApiServer server;
  private ListRoutes lists;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    lists = server.routes(ListRoutes.class);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void listLinksShowTheServersCards() throws Exception {
    lists.addVideo(999, "Most played", "creator2", "Kano", 1, 1_000_000);
    List<String> hot = titles(open("phoenix://home.local/list/hot_search"));
    assertEquals(hot.toString(), "Most played", hot.get(0));

    List<String> found = titles(open("phoenix://home.local/list/search_result?query=DANCE"));
    assertFalse(found.isEmpty());
    for (String title : found) {
      assertTrue(title, title.startsWith("Dance clip"));
    }
  }

  @Test
  public void aVideosFeedStreamDrawsEachCardType() throws Exception {
    Set<Class<?>> holders = new LinkedHashSet<>();
    RecyclerView list = list(open("phoenix://home.local/list/feedStream?video_id=105"));
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      settle();
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      if (holder != null) {
        holders.add(holder.getClass());
      }
    }
    assertTrue(holders.toString(), holders.contains(PlayableViewHolder.class));
    assertTrue(holders.toString(), holders.contains(RecommendedHorizontalContainerViewHolder.class));
    assertTrue(holders.toString(), holders.contains(VideoCardViewHolder2.class));
    assertTrue(holders.toString(), holders.contains(VideoCardViewHolder.class));
    assertTrue(holders.toString(), holders.contains(AspectRatioViewHolder.class));
    assertTrue(holders.toString(), holders.contains(UnknownCardViewHolder.class));
  }

  @Test
  public void exploreShowsTheCreatorsRankAboveTheVideos() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/explore"));
    RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
    assertTrue(String.valueOf(first), first instanceof RankCreatorCard);
    // Four creators, two to a rank item.
    assertEquals(2, ((RankCreatorCard) first).getRecyclerView().getAdapter().getItemCount());
    assertTrue(list.findViewHolderForAdapterPosition(1) instanceof VideoCardViewHolder2);
  }

  @Test
  public void theTimelineShowsTheFollowedCreatorsVideosElseItsEmptyCards() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/self/timeline"));
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof TimelineVideoViewHolder);
    assertEquals(Set.of("Creator 1"), new LinkedHashSet<>(texts(list, R.id.source_name)));

    lists.unfollowAll();
    lists.follow("nobody");
    list = list(open("phoenix://home.local/list/self/timeline"));
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof EmptyVideoViewHolder);
  }

  @Test
  public void aSearchWithoutMatchesShowsTheEmptyViewAndAFailedListTheErrorView() throws Exception {
    Activity empty = open("phoenix://home.local/list/search_result?query=nothing-like-this");
    assertTrue(empty.findViewById(R.id.no_data_tips_view).isShown());

    server.stop();
    Activity failed = open("phoenix://home.local/list/hot_search");
    assertTrue(failed.findViewById(R.id.list_no_network_tips_view).isShown());
  }

  /** Opens an in-app link as the start command does: the link entry hands on to the list screen. */
  static Activity open(String uri) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Activity entry = Robolectric.buildActivity(AppLinkActivity.class, link).setup().get();
    Intent next = shadowOf(entry).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(type, next).setup().get();
    settle();
    return activity;
  }

  static void settle() throws InterruptedException {
    for (int i = 0; i < 25; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  static RecyclerView list(Activity activity) {
    return activity.findViewById(android.R.id.list);
  }

  static List<String> titles(Activity activity) {
    return texts(list(activity), R.id.title);
  }

  static List<String> texts(View view, int id) {
    List<String> texts = new ArrayList<>();
    if (view.getId() == id && view instanceof TextView && view.isShown()) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
      }
    }
    return texts;
  }
}
