/*
 * Tests the topic tab's cards, the topic list, and the video detail screen that continues a card's
 * videos with the topic's next page, all against a local FeedApiServer. Each screen is reached
 * through an AppLinkActivity deep link. setUp points both ApiConfig and TopicApi's static online
 * URL at the server. open turns a phoenix URI into the activity that AppLinkActivity starts and
 * lets it settle. list searches a view tree depth first for the first RecyclerView that is shown.
 */
package com.qualevik.premium.feature.topic.ui;

import static com.qualevik.premium.feature.topic.ui.TopicPageTest.settle;
import static com.qualevik.premium.feature.topic.ui.TopicPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.core.CardAdapter;
import app.core.CardAnnotations;
import app.core.TopicApi;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.TopicRoutes;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic tab's topic cards, and the detail screen that pages through a topic's videos. */
@RunWith(RobolectricTestRunner.class)
public class TopicCardsTest {
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    // The field is static, hence set on null, and it has to be reset in every setup because each
    // test starts a new server.
    url.set(null, server.getBaseUrl());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void topicCardsShowTheirTopicsAndAVideoTapPagesThroughTheTopicsVideos() throws Exception {
    Activity tab = open("phoenix://home.local/list/explore/tab/topic");
    List<String> texts = texts(tab.getWindow().getDecorView());
    // The topic names, the view count and a video title all come from the server's topic data.
    assertTrue(texts.toString(), texts.contains("# Dance") && texts.contains("586 views")
        && texts.contains("# cooking") && texts.contains("Dance move 8"));
    View[] hot = new View[2];
    RecyclerView topics = list(tab.getWindow().getDecorView());
    for (int i = 0; i < 2; i++) {
      hot[i] = topics.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_hot);
    }
    // Of the first two cards, only the first shows the hot icon.
    assertTrue(hot[0].isShown() && !hot[1].isShown());

    // The header opens the topic.
    topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header).performClick();
    Intent topic = shadowOf(tab).getNextStartedActivity();
    assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
    assertEquals("1", topic.getData().getQueryParameter("id"));

    // The second video of the dance card opens the detail on it, over the card's videos.
    RecyclerView videos = topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
    videos.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent next = shadowOf(tab).getNextStartedActivity();
    // The detail screen is opened on a synced topic list, which is what lets it page on into the
    // topic's next videos.
    assertEquals("/detail/sync_list/topic/videos", next.getData().getPath());
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next).setup().get();
    settle();
    RecyclerView pages = list(detail.getWindow().getDecorView());
    // The card's videos run "Dance move 8", "Dance move 5", "Dance move 2", so tapping the second
    // one opens "Dance move 5".
    assertTrue(texts(detail.getWindow().getDecorView()).contains("Dance move 5"));

    // At the end of the card's three videos the topic's next ones load, each once.
    pages.smoothScrollToPosition(2);
    settle();
    pages.smoothScrollToPosition(pages.getAdapter().getItemCount() - 1);
    settle();
    List<String> titles = new ArrayList<>();
    for (Card card : ((CardAdapter) pages.getAdapter()).getCards()) {
      titles.add(CardAnnotations.getTitle(card));
    }
    // The request log must include topic 1's trending page. The titles must start with the card's
    // three videos in order and contain no repeats, so no video is loaded twice.
    assertTrue(server.routes(TopicRoutes.class).requests().toString(),
        server.routes(TopicRoutes.class).requests().stream().anyMatch(r -> r.startsWith("/em-topic/videos/trending?topicId=1")));
    assertTrue(titles.toString(), titles.size() > 3 && titles.subList(0, 3).equals(List.of("Dance move 8", "Dance move 5", "Dance move 2")));
    assertEquals(titles.toString(), titles.size(), new java.util.HashSet<>(titles).size());
  }

  @Test
  public void theTopicListShowsTheTimelinesTopicsOpensOneAndOffersARetryWhenItFails() throws Exception {
    // Clears the cached list source so it is rebuilt on this test's server address.
    resetListSource();
    Activity list = open("phoenix://home.local/list/topic");
    List<String> texts = texts(list.getWindow().getDecorView());
    // The last two texts on the screen are the timeline's topics, in order.
    assertEquals(List.of("# Dance", "# cooking"), texts.subList(texts.size() - 2, texts.size()));
    list(list.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent topic = shadowOf(list).getNextStartedActivity();
    assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
    assertEquals("2", topic.getData().getQueryParameter("id"));

    // Once the server is stopped the list request fails, and the screen shows its retry view.
    server.stop();
    Activity failed = open("phoenix://home.local/list/topic");
    assertTrue(failed.findViewById(R.id.tv_retry).isShown());
  }

  /** The list source is built once a process, on the topic service's address of that time. */
  private static void resetListSource() throws Exception {
    // Sets the static instance field to null by reflection, so the next use builds a new source.
    Field holder = app.core.ListSourceHolder.class.getDeclaredField("instance");
    holder.setAccessible(true);
    holder.set(null, null);
  }

  private Activity open(String uri) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    // The started activity's class is loaded by name, so one helper can open whichever screen the
    // link leads to.
    Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
        .asSubclass(Activity.class), started).setup().get();
    settle();
    return activity;
  }

  /** The shown list under view. */
  public static RecyclerView list(View view) {
    // Hidden RecyclerViews are skipped, so a list in an unseen tab is not returned. Children are
    // searched in order and the first match wins; the method returns null when no list is shown.
    if (view instanceof RecyclerView && view.isShown()) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = list(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
