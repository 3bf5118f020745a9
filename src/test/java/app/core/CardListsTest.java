/*
 * Tests the card-list screens against a local FeedApiServer whose host goes into ApiConfig before
 * each case. The open helper plays an in-app link through AppLinkActivity, builds the activity
 * that entry starts and settles it; list, titles and texts then read the RecyclerView and the
 * TextViews shown. settle alternates main-looper time with real sleeps because network answers and
 * pool work arrive from other threads. Several cases clear singletons through reflection or fetch
 * remote config through LocalConfigTest and undo it in finally blocks, since those objects outlive
 * a single case. The static shown, selected and timelineBadge fields carry state from the helpers
 * to the test that called them.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brarofen.base.config.ApiConfig;
import com.alvatix.premium.activity.TranslucentMixedListActivity;
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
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
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;
import com.qualevik.premium.feature.samecity.dialog.LocationPermissionDialogFragment;
import com.qualevik.premium.feature.search.ui.activity.SearchResultActivity;
import com.qualevik.premium.feature.settings.activity.ContentLocationActivity;
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.HelpRoutes;
import com.vstatus.premium.stub.ListRoutes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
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
import org.robolectric.android.controller.ActivityController;

/** The card lists that in-app links open, against the stand-in server, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {
  private FeedApiServer server;
  /**
   * The server's list handlers, through which tests add videos, change follows and read the
   * requests and analytics reports received.
   */
  private ListRoutes lists;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    lists = server.routes(ListRoutes.class);
  }

  @After
  public void tearDown() {
    // A snackbar still up runs out before the next case: the one manager that queues them lives on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    server.stop();
  }

  @Test
  public void listLinksShowTheServersCards() throws Exception {
    // The added video is expected to head the hot-search list.
    lists.addVideo(999, "Most played", "creator2", "Kano", 1, 1_000_000);
    List<String> hot = titles(open("phoenix://home.local/list/hot_search"));
    // The first argument is the failure message, showing the whole list.
    assertEquals(hot.toString(), "Most played", hot.get(0));

    List<String> found = titles(open("phoenix://home.local/list/search_result?query=DANCE"));
    // After the card of the creators found (Dance Crew), the videos.
    assertEquals("Creators", found.get(0));
    // The creators card must be followed by at least one video.
    assertTrue(found.size() > 1);
    for (String title : found.subList(1, found.size())) {
      assertTrue(title, title.startsWith("Dance clip"));
    }
    // A music's videos (the link names the music bgmId or bgm_id).
    assertEquals(Arrays.asList("Funny clip 1", "Dance clip 3"),
        titles(open("phoenix://home.local/list/bgm_collect_video?bgmId=2")).subList(0, 2));
  }

  @Test
  public void aVideosFeedStreamDrawsEachCardType() throws Exception {
    // Insertion order is kept, so a failure lists holder types in the order they were met.
    Set<Class<?>> holders = new LinkedHashSet<>();
    RecyclerView list = list(open("phoenix://home.local/list/feedStream?video_id=105"));
    // Scrolls one position at a time and settles, since only positions near the visible window get
    // holders; positions still without a holder are skipped.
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
    assertTrue(holders.toString(), holders.contains(BannerCardViewHolder.class));
  }

  @Test
  public void aCardWhoseRatioCarriesNoNumberStillBinds() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/feedStream?video_id=105"));
    AspectRatioViewHolder holder = null;
    for (int i = 0; holder == null && i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      settle();
      if (list.findViewHolderForAdapterPosition(i) instanceof AspectRatioViewHolder) {
        holder = (AspectRatioViewHolder) list.findViewHolderForAdapterPosition(i);
      }
    }
    // If no position gave an AspectRatioViewHolder, holder is still null here.
    List<CardAnnotation> annotations = new ArrayList<>(holder.getCard().annotations);
    // Annotations 10006 and 10007 are appended to the card's own with string values "16" and "9".
    annotations.add(new CardAnnotation.Builder().annotationId(10006).stringValue("16").build());
    annotations.add(new CardAnnotation.Builder().annotationId(10007).stringValue("9").build());
    Card card = holder.getCard().newBuilder().annotations(annotations).build();
    holder.bindCard(card);
    // Identity check: the holder must keep the very card it was bound to.
    assertTrue(holder.getCard() == card);
  }

  @Test
  public void theProgressCardIsAnnouncedWhenItComesAndWhenItGoes() {
    // As at a list's first load: footer on, loading, and the first page inserted at the start.
    CardAdapter adapter = new CardAdapter(null);
    // Footer on and loading make the adapter show one progress card before any data.
    adapter.setFooterEnabled(true);
    adapter.setLoading(true, false);
    // Starts at the count before the observer is registered, then follows inserts and removals, so
    // it matches getItemCount only if every change was announced.
    int[] announced = {adapter.getItemCount()};
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int start, int count) {
        announced[0] += count;
      }

      @Override
      public void onItemRangeRemoved(int start, int count) {
        announced[0] -= count;
      }
    });
    Card card = new Card.Builder().cardId(1005).build();
    adapter.insertCards(0, Arrays.asList(card, card), true);
    // Two cards plus the progress card.
    assertEquals(3, adapter.getItemCount());
    assertEquals(3, announced[0]);
    // The last page: its card comes and the progress card goes.
    adapter.appendCards(Arrays.asList(card), false);
    assertEquals(3, adapter.getItemCount());
    assertEquals(3, announced[0]);
  }

  @Test
  public void exploreShowsTheCreatorsRankAboveTheVideos() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/explore"));
    RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
    // String.valueOf shows the holder, or "null", on failure.
    assertTrue(String.valueOf(first), first instanceof RankCreatorCard);
    // Four creators, two to a rank item.
    assertEquals(2, ((RankCreatorCard) first).getRecyclerView().getAdapter().getItemCount());
    assertTrue(list.findViewHolderForAdapterPosition(1) instanceof VideoCardViewHolder2);
  }

  @Test
  public void theTimelineShowsTheFollowedCreatorsVideosElseItsEmptyCards() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/self/timeline"));
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof TimelineVideoViewHolder);
    // Every shown creator name in the list must be "Creator 1".
    assertEquals(Set.of("Creator 1"), new LinkedHashSet<>(texts(list, R.id.source_name)));

    // Laid out staggered when the list's url asks for it.
    list = list(open("phoenix://home.local/list/self/timeline?layout=staggered"));
    assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AspectRatioViewHolder);

    // Following only "nobody" leaves a timeline that starts with an EmptyVideoViewHolder.
    lists.unfollowAll();
    lists.follow("nobody");
    list = list(open("phoenix://home.local/list/self/timeline"));
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof EmptyVideoViewHolder);
  }

  @Test
  public void aSearchWithoutMatchesShowsTheEmptyViewAndAFailedListTheErrorView() throws Exception {
    Activity empty = open("phoenix://home.local/list/search_result?query=nothing-like-this");
    assertTrue(empty.findViewById(R.id.no_data_tips_view).isShown());

    // With the server down the next list load fails, so the no-network view shows.
    server.stop();
    Activity failed = open("phoenix://home.local/list/hot_search");
    assertTrue(failed.findViewById(R.id.list_no_network_tips_view).isShown());
  }

  @Test
  public void cardTapsAndCardIntentsRouteToTheirScreens() throws Exception {
    Activity screen = open("phoenix://home.local/list/hot_search");
    RecyclerView list = list(screen);
    BaseCardViewHolder first = (BaseCardViewHolder) list.findViewHolderForAdapterPosition(0);
    // A tap on the first card starts the video detail activity.
    first.itemView.performClick();
    Intent detail = shadowOf(screen).getNextStartedActivity();
    assertEquals(PUGCVideoDetailActivity.class.getName(), detail.getComponent().getClassName());

    // The list screen is itself the listener that card holders report intents to.
    CardClickListener router = (CardClickListener) screen;
    Card card = first.getCard();
    assertTrue(router.handleCardIntent(screen, card, new Intent("alvatix.intent.action.SEARCH",
        Uri.parse("phoenix://home.local/list/search_result?query=dance"))));
    assertEquals(SearchResultActivity.class.getName(), next(screen).getComponent().getClassName());
    assertTrue(router.handleCardIntent(screen, card, new Intent("phoenix.intent.action.MAIN",
        Uri.parse("phoenix://home.local/"))));
    assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    // Both share actions are tried; with a url the share sheet's grid appears in the screen's
    // views.
    for (String share : new String[] {"alvatix.intent.action.SHARE", "alvatix.intent.action.WAHTSAPP_SHARE"}) {
      assertTrue(router.handleCardIntent(screen, card,
          new Intent(share, Uri.parse("phoenix://home.local/share?url=http%3A%2F%2Fv.example%2F1"))));
      settle();
      assertTrue(screen.findViewById(R.id.grid_share) != null);
      // A share without the url to share is declined.
      assertFalse(router.handleCardIntent(screen, card, new Intent(share, Uri.parse("phoenix://home.local/share"))));
    }
    // A video's similar videos open over the list: its creator's others first.
    assertTrue(router.handleCardIntent(screen, card, new Intent(Intent.ACTION_VIEW,
        Uri.parse("phoenix://home.local/list/similar/immersive/videos?video_id=105"))));
    // The similar-videos link only queues the intent, so the translucent list is built from it
    // here.
    Intent similar = next(screen);
    assertEquals(TranslucentMixedListActivity.class.getName(), similar.getComponent().getClassName());
    Activity over = Robolectric.buildActivity(TranslucentMixedListActivity.class, similar).setup().get();
    settle();
    assertEquals(Arrays.asList("Funny clip 1", "Dance clip 9"), titles(over).subList(0, 2));
    // An intent with only this action and no data shows VideoReportDialogFragment in the screen's
    // fragment manager.
    assertTrue(router.handleCardIntent(screen, card, new Intent("alvatix.intent.action.VIDEO_FEEDBACK")));
    settle();
    assertTrue(((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof VideoReportDialogFragment));
  }

  @Test
  public void aShareIntentWithoutItsCardStillOpensTheShareSheet() throws Exception {
    Activity screen = open("phoenix://home.local/list/hot_search");
    // The card is null here; the share still opens from the intent's url alone.
    assertTrue(((CardClickListener) screen).handleCardIntent(screen, null, new Intent(
        "alvatix.intent.action.SHARE", Uri.parse("phoenix://home.local/share?url=http%3A%2F%2Fv.example%2F1"))));
    settle();
    assertTrue(screen.findViewById(R.id.grid_share) != null);
  }

  @Test
  public void theDiscoveryFeedPlacesTheServersBannersAmongItsVideos() throws Exception {
    RecyclerView list = list(open("phoenix://home.local/list/richFeedStream?carousel=true"));
    List<Card> cards = ((CardAdapter) list.getAdapter()).getCards();
    // The first card has id 1003 and banner cards with id 1165 sit at positions 1 and 6.
    assertEquals(1165, (int) cards.get(1).cardId);
    assertEquals(1165, (int) cards.get(6).cardId);
    assertEquals(1003, (int) cards.get(0).cardId);
  }

  @Test
  public void notInterestedDropsTheCardAndKeepsItOutOfTheNextLoad() throws Exception {
    List<String> events = new CopyOnWriteArrayList<>();
    // Records each tracked event's "action" property; the list is copy-on-write as events may be
    // reported from other threads.
    SensorsTrackerManager.getInstance().addTrackListener((name, props) -> events.add(props.optString("action")));
    Activity screen = open("phoenix://home.local/list/backdoor/ugc");
    RecyclerView list = list(screen);
    MenuCardViewHolder holder = (MenuCardViewHolder) list.findViewHolderForAdapterPosition(0);
    String title = holder.getCard().annotations.get(0).stringValue;
    // Card menu, then its popup's not-interested item, then the reasons dialog, which lives in the
    // holder fragment's child fragment manager, then its first reason.
    holder.itemView.findViewById(R.id.menu).performClick();
    PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    menu.getContentView().findViewById(R.id.vg_wrapper_not_interested).performClick();
    settle();
    NotInterestedDialogFragment reasons = (NotInterestedDialogFragment) holder.getFragment()
        .getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof NotInterestedDialogFragment).findFirst().get();
    ((ViewGroup) reasons.requireView().findViewById(R.id.reasons)).getChildAt(0).performClick();
    settle();
    // The card leaves the list at once, before the snackbar runs out.
    assertFalse(titles(screen).contains(title));
    // The snackbar times out: the choice is reported and kept.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    settle();
    assertTrue(events.toString(), events.contains("not_interested"));
    // A fresh load of the same list still leaves the card out.
    assertFalse(titles(open("phoenix://home.local/list/backdoor/ugc")).contains(title));
  }

  @Test
  public void shownCardsReportTheirExposureAndATapItsClickWithTheTimeSeen() throws Exception {
    // The realtime analytics endpoint is a setting of the uploader: here the stand-in's.
    AppEnv.getInstance().setRealtimeConfig(
        RealtimeConfig.builder().url(server.getBaseUrl() + "realtime?tag_ignore2Https=1").build());
    try {
      exposureAndClickReachTheServer();
    } finally {
      // A new process starts with no endpoint answering yet and its server clock unsynced.
      AppEnv.getInstance().setRealtimeConfig(RealtimeConfig.builder().url("").build());
      // ServerClock's static instance is cleared through reflection so later cases make a new
      // clock.
      java.lang.reflect.Field clock = ServerClock.class.getDeclaredField("instance");
      clock.setAccessible(true);
      clock.set(null, null);
    }
  }

  private void exposureAndClickReachTheServer() throws Exception {
    Activity screen = open("phoenix://home.local/list/hot_search");
    // 1.2 s of real time with the card on screen, so its time seen passes the 1000 ms checked
    // below.
    Thread.sleep(1200);
    settle();
    BaseCardViewHolder first = (BaseCardViewHolder) list(screen).findViewHolderForAdapterPosition(0);
    first.itemView.performClick();
    List<JSONObject> events = new ArrayList<>();
    // Polls up to 100 times every 50 ms, about 5 s, rebuilding events from the server's reports
    // each round until one carries exposure_time.
    for (int i = 0; i < 100 && events.stream().noneMatch(e -> e.has("exposure_time")); i++) {
      Thread.sleep(50);
      events.clear();
      for (JSONObject report : lists.reported()) {
        // Each report's properties, with its event name copied in under "event".
        events.add(report.getJSONObject("properties").put("event", report.getString("event")));
      }
    }
    // An exposure report for the card at position 0 must have arrived.
    assertTrue(events.toString(), events.stream().anyMatch(e -> "Exposure".equals(e.optString("event"))
        && "0".equals(e.optString("card_pos"))));
    JSONObject click = events.stream().filter(e -> e.has("exposure_time")).findFirst().get();
    assertEquals("Click", click.getString("event"));
    // At least 1000 ms because of the 1200 ms sleep before the tap.
    assertTrue(click.toString(), click.getLong("exposure_time") >= 1000);
  }

  @Test
  public void aHolderBoundToAnotherCardTimesThatCardNotTheOneItShowedBefore() throws Exception {
    Activity screen = open("phoenix://home.local/list/hot_search");
    Thread.sleep(1200);
    settle();
    VideoCardViewHolder2 holder = (VideoCardViewHolder2) list(screen).findViewHolderForAdapterPosition(0);
    // Same 1.2 s on screen gives the holder at least 1000 ms of exposure.
    assertTrue(holder.getExposureDuration() >= 1000);
    // Recycled for a card not seen yet: its time seen starts at zero.
    holder.bindCard(holder.getCard().newBuilder().annotations(Arrays.asList(
        new CardAnnotation.Builder().annotationId(20083).stringValue("video/unseen.mp4").build())).build());
    assertEquals(0L, holder.getExposureDuration());
  }

  @Test
  public void theVideoReportDialogSendsItsReportAndTheReportedCardGoes() throws Exception {
    Activity screen = open("phoenix://home.local/list/backdoor/ugc");
    MenuCardViewHolder holder = (MenuCardViewHolder) list(screen).findViewHolderForAdapterPosition(0);
    String title = holder.getCard().annotations.get(0).stringValue;
    // The long value of annotation 70009 is the video id, used below to build the expected
    // videoUrl.
    long videoId = CardUtils.findAnnotation(holder.getCard(), 70009).longValue;
    VideoReportDialogFragment report = openReport(screen, holder);
    View submit = report.requireView().findViewById(R.id.button_submit);
    // No reason picked yet: nothing is sent.
    submit.performClick();
    settle();
    HelpRoutes feedback = server.routes(HelpRoutes.class);
    assertTrue(feedback.feedbacks().isEmpty());

    RadioGroup reasons = report.requireView().findViewById(R.id.radio_group);
    ((RadioButton) reasons.getChildAt(1)).setChecked(true);
    ((TextView) report.requireView().findViewById(R.id.edt_msg)).setText("wrong title");
    submit.performClick();
    // Waits up to 50 × 50 ms, 2.5 s, for the report to reach the server.
    for (int i = 0; i < 50 && feedback.feedbacks().isEmpty(); i++) {
      Thread.sleep(50);
    }
    settle();
    JSONObject sent = new JSONObject(feedback.feedbacks().get(0));
    // The type sent is the text of the checked reason button.
    assertEquals(((RadioButton) reasons.getChildAt(1)).getText().toString(), sent.getString("type"));
    assertEquals("wrong title", sent.getString("message"));
    // For video id n the url sent is the server base URL plus "video/n.mp4".
    assertEquals(server.getBaseUrl() + "video/" + videoId + ".mp4", sent.getString("videoUrl"));
    assertFalse(titles(screen).contains(title));
  }

  @Test
  public void aReportTheServerRefusesKeepsTheDialogForAnotherTryAndTheCard() throws Exception {
    // Set before the screen opens, so the server refuses the report submitted below.
    server.routes(HelpRoutes.class).refuseFeedbacks = 1;
    Activity screen = open("phoenix://home.local/list/backdoor/ugc");
    MenuCardViewHolder holder = (MenuCardViewHolder) list(screen).findViewHolderForAdapterPosition(0);
    String title = holder.getCard().annotations.get(0).stringValue;
    VideoReportDialogFragment report = openReport(screen, holder);
    ((RadioButton) ((RadioGroup) report.requireView().findViewById(R.id.radio_group)).getChildAt(1)).setChecked(true);
    View submit = report.requireView().findViewById(R.id.button_submit);
    submit.performClick();
    // Up to 4 settles, each about 2.5 s of looper time, until submit is enabled again.
    for (int i = 0; i < 4 && !submit.isEnabled(); i++) {
      settle();
    }
    assertTrue(submit.isEnabled());
    // The dialog stays added and the card stays listed after the refusal.
    assertTrue(report.isAdded());
    assertTrue(titles(screen).contains(title));
  }

  /** Opens the report dialog from the card's menu. */
  private static VideoReportDialogFragment openReport(Activity screen, MenuCardViewHolder holder)
      throws InterruptedException {
    holder.itemView.findViewById(R.id.menu).performClick();
    // Same popup as not-interested, but its report item.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.vg_wrapper_report).performClick();
    settle();
    return (VideoReportDialogFragment) ((FragmentActivity) screen)
        .getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof VideoReportDialogFragment).findFirst().get();
  }

  @Test
  public void thePreloadedAggregatePageAnswersTheHomesTabRequest() throws Exception {
    // A home screen is started first, as at a real start, before the preloader is made.
    Robolectric.buildActivity(MainActivity.class).setup();
    // A preloader of a fresh process, loading from the app's own aggregate source, as the start does.
    AggregatePagePreloader preloader = new AggregatePagePreloader();
    UserComponent user = ServiceLocator.getUserScopeInjector(RuntimeEnvironment.getApplication());
    preloader.preload(user.getAggregateDataSource());
    TabResponse tabs = preloader.getFeedCacheSource()
        .fetchTab(HomeFragment.HOME_TABS_URL, 0, CacheControl.NORMAL).toBlocking().first();
    // Tab names in the server's order.
    assertEquals("[For you, Hot, Following]", tabs.tab.stream().map(t -> t.name).collect(java.util.stream.Collectors.toList()).toString());
    assertTrue(preloader.getHasFeedData());
    // The preload must have asked the aggregate endpoint for its first page: limit 10, offset 0.
    assertTrue(lists.requests().toString(), lists.requests().stream().anyMatch(r -> r.startsWith("/em-feed/aggregate?limit=10&offset=0&")));
    // Only the first tab request takes the preloaded page; later ones go to the network.
    assertNull(preloader.getFeedCacheSource().fetchTab(HomeFragment.HOME_TABS_URL, 0, CacheControl.NORMAL));
  }

  @Test
  public void theHomeOpenedAgainShowsItsCachedFirstPageThenTheServers() throws Exception {
    // The first start takes the preloaded aggregate page; the next asks the server for the tabs,
    // which come with the first tab's page and are kept a minute.
    home();
    home();
    // The recommend list is swapped for 25 "Fresh video" titles after the cache was filled, so a
    // cached read still shows "Video 1" and a server read "Fresh video 1".
    server.addList("/list/home/recommend", "For you", "Fresh video", 25);
    Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    // Id 0 gathers every text shown in the window.
    List<String> cached = texts(again.getWindow().getDecorView(), 0);
    assertTrue(cached.toString(), cached.contains("Video 1") && !cached.contains("Fresh video 1"));
    // A pull to refresh asks the server past the cache.
    for (androidx.fragment.app.Fragment f : ((FragmentActivity) again).getSupportFragmentManager().getFragments()) {
      for (androidx.fragment.app.Fragment tab : f.getChildFragmentManager().getFragments()) {
        if (tab instanceof com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment && tab.isResumed()
            && "/list/home/recommend".equals(tab.getArguments().getString("url"))) {
          ((com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment) tab).refresh(true);
        }
      }
    }
    settle();
    assertTrue(texts(again.getWindow().getDecorView(), 0).contains("Fresh video 1"));

    // With the server down, a new start must still show the cached first page.
    server.stop();
    List<String> offline = home();
    assertTrue(offline.toString(), offline.contains("Video 1"));
  }

  @Test
  public void newVideosOfTheFollowedCreatorsTakeTheNextStartToTheirTimelineOnceADay() throws Exception {
    // A new process: the counter is made anew, with this start's stores.
    java.lang.reflect.Field counter = TimelineVideoUpdateManager.class.getDeclaredField("instance");
    counter.setAccessible(true);
    counter.set(null, null);
    // The first start counts the followed creator's videos as unseen on the timeline's tab.
    assertEquals("/list/home/recommend", selectedTab());
    // The badge sits on tab index 2, as read by selectedTab.
    assertEquals(6, timelineBadge.getNumber());
    // With the remote config's switch on, the next start opens on them, and they are seen.
    Application app = RuntimeEnvironment.getApplication();
    // The config value is itself a JSON string: enable true, triggerFollowedCount 0,
    // triggerIntervalInDay 1.
    LocalConfigTest.fetchConfig(app, "{\"KEY_TIMELINE_CONFIG\":"
        + "\"{\\\"enable\\\":true,\\\"triggerFollowedCount\\\":0,\\\"triggerIntervalInDay\\\":1}\"}");
    try {
      assertTrue(selectedTab().contains("/list/self/timeline"));
      assertEquals(Set.of("Creator 1"), new LinkedHashSet<>(texts(selected.requireView(), R.id.source_name)));
      // Once the timeline has shown its videos, the tab has no badge.
      assertNull(timelineBadge);
      // The timeline was jumped to today: the start after stays on the first tab.
      assertTrue(selectedTab().contains("/list/home/recommend"));
    } finally {
      // Runs even on failure, so later cases start without the fetched config.
      LocalConfigTest.forgetFetchedConfig(app);
    }
  }

  /** The badge on the timeline's tab of the home screen that selectedTab() started last, and its selected tab. */
  private static com.google.android.material.badge.BadgeDrawable timelineBadge;
  private static androidx.fragment.app.Fragment selected;

  /** The list of the tab that a home screen, started as the launcher starts it, has selected. */
  private static String selectedTab() throws Exception {
    FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    // The badge is read before the selected tab, on the activity just built.
    timelineBadge = ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.tab_bar)).getTabAt(2).getBadge();
    for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof HomeFragment) {
        selected = ((HomeFragment) f).getCurrentFragment();
        // The selected tab's list URL; null when no HomeFragment is attached.
        return selected.getArguments().getString("url");
      }
    }
    return null;
  }

  /** The texts of the home screen, started as the launcher starts it. */
  private static List<String> home() throws Exception {
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    return texts(home.getWindow().getDecorView(), 0);
  }

  @Test
  public void theSameCityListAsksForTheLocationThenShowsTheNearestCitysVideos() throws Exception {
    Activity screen = open("phoenix://home.local/list/video/same_city");
    // Without the permission the list stays empty and the guide asks for it.
    assertTrue(screen.findViewById(R.id.no_data_tips_view).isShown());
    LocationPermissionDialogFragment guide = (LocationPermissionDialogFragment) ((FragmentActivity) screen)
        .getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof LocationPermissionDialogFragment).findFirst().get();
    guide.requireView().findViewById(R.id.btn_allow).performClick();
    locate(9.0, 7.4);
    // The shown screen is paused and resumed after the permission and the fix are in place, so its
    // resume runs with both.
    shown.pause().resume();
    awaitTitles(screen);

    RecyclerView list = list(screen);
    // The first row is the location header, then the videos.
    assertTrue(String.valueOf(list.findViewHolderForAdapterPosition(0)),
        list.findViewHolderForAdapterPosition(0) instanceof SearchLocationViewHolder);
    // Abuja is the nearest city: its videos are every third one from the first.
    assertEquals("Funny clip 1", titles(screen).get(0));
    assertEquals("Funny clip 4", titles(screen).get(1));
    // A tap on a video opens the detail screen on it.
    View tapped = list.findViewHolderForAdapterPosition(1).itemView;
    tapped.performClick();
    // The detail activity is built from the intent the tap started.
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next(screen)).setup().get();
    settle();
    // The detail screen must show the tapped card's title somewhere in its window.
    assertTrue(texts(detail.getWindow().getDecorView(), 0).toString(),
        texts(detail.getWindow().getDecorView(), 0).contains(texts(tapped, R.id.title).get(0)));
  }

  @Test
  public void theHomeTellsTheTimelinesUnseenVideosUntilTheTimelineShowsThem() throws Exception {
    // A fresh process: no update manager made by an earlier start.
    java.lang.reflect.Field made = TimelineVideoUpdateManager.class.getDeclaredField("instance");
    made.setAccessible(true);
    made.set(null, null);
    ConfigStore config = ServiceLocator.<AppComponent>getService(RuntimeEnvironment.getApplication()).getConfigStore();
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    // After the home start the config store marks the timeline as having unseen videos.
    assertTrue(config.getBoolean2("KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE", false));

    // Home goes to the background while the timeline list opens, then comes back; the flag must
    // then be cleared.
    home.pause().stop();
    open("phoenix://home.local/list/self/timeline");
    home.start().resume();
    settle();
    assertFalse(config.getBoolean2("KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE", false));
  }

  @Test
  public void theContentLocationScreenListsTheCitiesNearTheDeviceAndATapChoosesOne() throws Exception {
    Activity screen = open("phoenix://home.local/list/hot_search");
    assertTrue(((CardClickListener) screen).handleCardIntent(screen, null,
        new Intent("phoenix.intent.action.CONTENT_LOCATION")));
    Intent picker = next(screen);
    assertEquals(ContentLocationActivity.class.getName(), picker.getComponent().getClassName());
    // Without the location permission: no places.
    Activity empty = Robolectric.buildActivity(ContentLocationActivity.class, picker).setup().get();
    // Without the permission the no-location view shows.
    assertTrue(empty.findViewById(R.id.tv_no_location).isShown());

    locate(9.0, 7.4);
    // A second picker built from the same intent now that permission and fix exist.
    Activity places = Robolectric.buildActivity(ContentLocationActivity.class, picker).setup().get();
    settle();
    RecyclerView list = places.findViewById(R.id.recycler_view);
    // The stand-in's cities, nearest first.
    assertEquals(Arrays.asList("Abuja", "Abuja", "Kano", "Kano", "Lagos", "Lagos"), texts(list, 0));
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    // Fully qualified because android.location.LocationManager is imported under the same simple
    // name.
    assertEquals("Abuja", app.core.LocationManager.getLocationState().getLocation().getName());
    // Choosing a city finishes the picker.
    assertTrue(places.isFinishing());
  }

  @Test
  public void videosSeenInTheSameCityListAreLeftOutOfItsNextLoadWhenTheConfigAsks() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // filterFlagList names FLAG_SAME_CITY, so only the same-city list filters seen videos.
    LocalConfigTest.fetchConfig(app, "{\"KEY_FILTER_VIDEO_CONFIG\":"
        + "\"{\\\"enable\\\":true,\\\"filterFlagList\\\":[\\\"FLAG_SAME_CITY\\\"]}\"}");
    // A fresh process: the helper reads the config when it is made.
    java.lang.reflect.Field made = FilterVideoHelper.class.getDeclaredField("instance");
    made.setAccessible(true);
    made.set(null, null);
    try {
      locate(9.0, 7.4);
      List<String> seen = awaitTitles(open("phoenix://home.local/list/video/same_city"));
      assertFalse(seen.isEmpty());
      // The cards shown were exposed: give the pool's writes time.
      Thread.sleep(500);
      settle();

      List<String> next = awaitTitles(open("phoenix://home.local/list/video/same_city"));
      assertFalse(next.isEmpty());
      // No title of the second load may have been shown in the first.
      for (String title : next) {
        assertFalse(title + " was seen", seen.contains(title));
      }
    } finally {
      // The next start makes its own helper, with its own config and pool.
      made.set(null, null);
      LocalConfigTest.forgetFetchedConfig(app);
    }
  }

  /** The titles the list shows once its chain of requests has answered (a few seconds at most). */
  private static List<String> awaitTitles(Activity screen) throws InterruptedException {
    // Up to 20 settles, each 2.5 s of looper time and about 0.5 s of real sleep, stopping once any
    // title shows.
    for (int i = 0; i < 20 && titles(screen).isEmpty(); i++) {
      settle();
    }
    return titles(screen);
  }

  /** The device's location permission granted, and its last fix here. */
  private static void locate(double latitude, double longitude) {
    Application app = RuntimeEnvironment.getApplication();
    // Grants fine location, enables the GPS provider and posts this fix through the shadow
    // location manager.
    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager system = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(latitude);
    here.setLongitude(longitude);
    // A fixed fix time of 1000 ms since the epoch.
    here.setTime(1000);
    shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(system).simulateLocation(here);
  }

  private static Intent next(Activity screen) {
    // The next intent started from screen, or null when none is queued.
    return shadowOf(screen).getNextStartedActivity();
  }

  /** The screen the last link opened. */
  static ActivityController<? extends Activity> shown;

  /** Opens an in-app link as the start command does: the link entry hands on to the list screen. */
  public static Activity open(String uri) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // setPackage keeps the link resolving to this app.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Activity entry = Robolectric.buildActivity(AppLinkActivity.class, link).setup().get();
    // AppLinkActivity only starts the target screen, which is read back from its queue.
    Intent next = shadowOf(entry).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    // The controller is kept in shown so tests can pause and resume the screen.
    shown = Robolectric.buildActivity(type, next).setup();
    settle();
    return shown.get();
  }

  static void settle() throws InterruptedException {
    // 25 rounds of 100 ms main-looper time and 20 ms real sleep, 2.5 s and about 0.5 s in all, so
    // work on other threads can post back between rounds.
    for (int i = 0; i < 25; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  static RecyclerView list(Activity activity) {
    // List screens show their cards in the view with android.R.id.list.
    return activity.findViewById(android.R.id.list);
  }

  static List<String> titles(Activity activity) {
    // The shown title texts in child order, not adapter order.
    return texts(list(activity), R.id.title);
  }

  /**
   * Depth-first: a view is taken when it is a shown TextView and id is 0 or its own id, then its
   * children are searched the same way.
   */
  static List<String> texts(View view, int id) {
    List<String> texts = new ArrayList<>();
    // Id 0: every text shown.
    if ((id == 0 || view.getId() == id) && view instanceof TextView && view.isShown()) {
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
