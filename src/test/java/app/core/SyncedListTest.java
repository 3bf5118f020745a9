package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.ListRoutes;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A list's video opens the detail pager over the list itself, which pages on and hands the list back. */
@RunWith(RobolectricTestRunner.class)
public class SyncedListTest {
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

  private static List<Card> cards(RecyclerView list) {
    return new ArrayList<>(((CardAdapter) list.getAdapter()).getCards());
  }

  @Test
  public void aTimelineVideoPagesOnThroughTheTimelineInDetailAndTheTimelineTakesItBack() throws Exception {
    // Two followed creators: 12 videos, 5 a page.
    ListRoutes lists = server.routes(ListRoutes.class);
    lists.follow("creator2");
    Activity timeline = CardListsTest.open("phoenix://home.local/list/self/timeline");
    ActivityController<? extends Activity> shown = CardListsTest.shown;
    RecyclerView list = CardListsTest.list(timeline);
    List<Card> loaded = cards(list);
    String second = CardListsTest.titles(timeline).get(1);
    String creator = CardListsTest.texts(list, R.id.source_name).get(1);

    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent next = shadowOf(timeline).getNextStartedActivity();
    assertEquals("/detail/sync_list", next.getData().getPath());
    ActivityController<PUGCVideoDetailActivity> detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next).setup();
    shown.pause().stop();
    CardListsTest.settle();
    RecyclerView pages = detail.get().findViewById(android.R.id.list);
    assertEquals(loaded, cards(pages).subList(0, loaded.size()));
    // It opens on the tapped card, which shows its title, and the creator's page beside it the creator.
    assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
    assertTrue(CardListsTest.texts(pages, 0).toString(), CardListsTest.texts(pages, 0).contains(second));
    ((ViewPager) detail.get().findViewById(R.id.view_pager)).setCurrentItem(1);
    CardListsTest.settle();
    assertEquals(creator, ((TextView) detail.get().findViewById(R.id.tv_name)).getText().toString());
    ((ViewPager) detail.get().findViewById(R.id.view_pager)).setCurrentItem(0);
    // Paged on to the other creator's video, the page beside it shows that creator's counts.
    pages.smoothScrollToPosition(2);
    CardListsTest.settle();
    ((ViewPager) detail.get().findViewById(R.id.view_pager)).setCurrentItem(1);
    CardListsTest.settle();
    String other = ((TextView) detail.get().findViewById(R.id.tv_name)).getText().toString();
    List<String> tabs = CardListsTest.texts(detail.get().findViewById(R.id.ll_tabs), 0);
    assertTrue(other + " " + tabs, !other.equals(creator) && tabs.contains("Posts 6"));
    ((ViewPager) detail.get().findViewById(R.id.view_pager)).setCurrentItem(0);

    // Paged to the end, the pager asks for each next page of the timeline after the cards it has.
    for (int i = 0; i < 5; i++) {
      pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
      CardListsTest.settle();
    }
    List<Card> paged = cards(pages);
    assertEquals(12, paged.size());
    assertTrue(lists.requests().toString(), lists.requests().stream()
        .filter(r -> r.contains("scene=stream_detail")).allMatch(r -> r.contains("offset=")));
    int stopped = ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();

    // Back on the timeline, it shows what the pager loaded, at the card the user stopped on.
    detail.get().finish();
    detail.pause().stop().destroy();
    shown.restart().resume();
    CardListsTest.settle();
    assertEquals(paged, cards(list));
    LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
    assertTrue(stopped + " in " + layout.findFirstVisibleItemPosition() + ".." + layout.findLastVisibleItemPosition(),
        stopped == 11 && layout.findFirstVisibleItemPosition() <= stopped && layout.findLastVisibleItemPosition() >= stopped);
  }
}
