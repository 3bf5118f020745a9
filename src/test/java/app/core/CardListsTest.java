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

import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.ui.dialog.NotInterestedDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment;
import com.qualevik.premium.core.mixed_list.ui.viewholder.AspectRatioViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.MenuCardViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.RecommendedHorizontalContainerViewHolder;
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.search.ui.activity.SearchResultActivity;
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.ListRoutes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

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

  @Test
  public void cardTapsAndCardIntentsRouteToTheirScreens() throws Exception {
    Activity screen = open("phoenix://home.local/list/hot_search");
    RecyclerView list = list(screen);
    BaseCardViewHolder first = (BaseCardViewHolder) list.findViewHolderForAdapterPosition(0);
    first.itemView.performClick();
    Intent detail = shadowOf(screen).getNextStartedActivity();
    assertEquals(PUGCVideoDetailActivity.class.getName(), detail.getComponent().getClassName());

    CardClickListener router = (CardClickListener) screen;
    Card card = first.getCard();
    assertTrue(router.handleCardIntent(screen, card, new Intent("alvatix.intent.action.SEARCH",
        Uri.parse("phoenix://home.local/list/search_result?query=dance"))));
    assertEquals(SearchResultActivity.class.getName(), next(screen).getComponent().getClassName());
    assertTrue(router.handleCardIntent(screen, card, new Intent("phoenix.intent.action.MAIN",
        Uri.parse("phoenix://home.local/"))));
    assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    for (String share : new String[] {"alvatix.intent.action.SHARE", "alvatix.intent.action.WAHTSAPP_SHARE"}) {
      assertTrue(router.handleCardIntent(screen, card,
          new Intent(share, Uri.parse("phoenix://home.local/share?url=http%3A%2F%2Fv.example%2F1"))));
      settle();
      assertTrue(screen.findViewById(R.id.grid_share) != null);
      // A share without the url to share is declined.
      assertFalse(router.handleCardIntent(screen, card, new Intent(share, Uri.parse("phoenix://home.local/share"))));
    }
    assertTrue(router.handleCardIntent(screen, card, new Intent("alvatix.intent.action.VIDEO_FEEDBACK")));
    settle();
    assertTrue(((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof VideoReportDialogFragment));
  }

  @Test
  public void theDiscoveryFeedPlacesTheServersBannersAmongItsVideos() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/richFeedStream?carousel=true"));
    List<Card> cards = ((CardAdapter) list.getAdapter()).getCards();
    assertEquals(1165, (int) cards.get(1).cardId);
    assertEquals(1165, (int) cards.get(6).cardId);
    assertEquals(1003, (int) cards.get(0).cardId);
  }

  @Test
  public void notInterestedDropsTheCardAndKeepsItOutOfTheNextLoad() throws Exception {
    List<String> events = new CopyOnWriteArrayList<>();
    SensorsTrackerManager.getInstance().addTrackListener((name, props) -> events.add(props.optString("action")));
    Activity screen = open("phoenix://home.local/list/backdoor/ugc");
    RecyclerView list = list(screen);
    MenuCardViewHolder holder = (MenuCardViewHolder) list.findViewHolderForAdapterPosition(0);
    String title = holder.getCard().annotations.get(0).stringValue;
    holder.itemView.findViewById(R.id.menu).performClick();
    PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    menu.getContentView().findViewById(R.id.vg_wrapper_not_interested).performClick();
    settle();
    NotInterestedDialogFragment reasons = (NotInterestedDialogFragment) holder.getFragment()
        .getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof NotInterestedDialogFragment).findFirst().get();
    ((ViewGroup) reasons.requireView().findViewById(R.id.reasons)).getChildAt(0).performClick();
    settle();
    assertFalse(titles(screen).contains(title));
    // The snackbar times out: the choice is reported and kept.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    settle();
    assertTrue(events.toString(), events.contains("not_interested"));
    assertFalse(titles(open("phoenix://home.local/list/backdoor/ugc")).contains(title));
  }

  @Test
  public void shownCardsReportTheirExposureAndATapItsClickWithTheTimeSeen() throws Exception {
    List<JSONObject> events = new CopyOnWriteArrayList<>();
    SensorsTrackerManager.getInstance().addTrackListener((name, props) -> {
      if ("Exposure".equals(name) || "Click".equals(name)) {
        events.add(props);
      }
    });
    Activity screen = open("phoenix://home.local/list/hot_search");
    Thread.sleep(1200);
    settle();
    BaseCardViewHolder first = (BaseCardViewHolder) list(screen).findViewHolderForAdapterPosition(0);
    first.itemView.performClick();
    for (int i = 0; i < 50 && events.stream().noneMatch(e -> e.has("exposure_time")); i++) {
      Thread.sleep(50);
    }
    assertTrue(events.toString(), events.stream().anyMatch(e -> "0".equals(e.optString("card_pos"))
        && !e.has("exposure_time")));
    JSONObject click = events.stream().filter(e -> e.has("exposure_time")).findFirst().get();
    assertTrue(click.toString(), click.getLong("exposure_time") >= 1000);
  }

  private static Intent next(Activity screen) {
    return shadowOf(screen).getNextStartedActivity();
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
