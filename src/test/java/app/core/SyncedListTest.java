package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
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
import org.robolectric.RuntimeEnvironment;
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

  private static RecyclerView shownList(View view) {
    if (view instanceof RecyclerView && view.isShown()) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static List<Card> cards(RecyclerView list) {
    return new ArrayList<>(((CardAdapter) list.getAdapter()).getCards());
  }

  @Test
  public void aTimelineVideoPagesOnThroughTheTimelineInDetailAndTheTimelineTakesItBack() throws Exception {
    ListRoutes lists = server.routes(ListRoutes.class);
    for (int c = 2; c <= 4; c++) {
      lists.follow("creator" + c);
    }
    Application app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("phoenix://home.local/list/self/timeline"))
        .setPackage(app.getPackageName());
    Activity entry = Robolectric.buildActivity(AppLinkActivity.class, link).setup().get();
    Intent opened = shadowOf(entry).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    ActivityController<? extends Activity> timeline = Robolectric.buildActivity(
        (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup();
    CardListsTest.settle();
    RecyclerView list = shownList(timeline.get().getWindow().getDecorView());
    List<Card> loaded = cards(list);

    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent next = shadowOf(timeline.get()).getNextStartedActivity();
    assertEquals("/detail/sync_list", next.getData().getPath());
    ActivityController<PUGCVideoDetailActivity> detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next).setup();
    timeline.pause().stop();
    CardListsTest.settle();
    RecyclerView pages = shownList(detail.get().getWindow().getDecorView());
    assertEquals(loaded, cards(pages).subList(0, loaded.size()));
    assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

    // Past the timeline's loaded end the pager asks for the timeline's next page and shows it.
    pages.scrollToPosition(loaded.size() - 1);
    CardListsTest.settle();
    pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
    CardListsTest.settle();
    List<Card> paged = cards(pages);
    assertTrue(loaded.size() + " -> " + paged.size() + " " + lists.requests(), paged.size() > loaded.size());
    assertTrue(lists.requests().toString(), lists.requests().stream()
        .anyMatch(r -> r.startsWith("/list/self/timeline") && r.contains("offset=" + loaded.size())));

    // Back on the timeline, it shows what the pager loaded, and its next page follows them.
    detail.get().finish();
    detail.pause().stop().destroy();
    timeline.restart().resume();
    CardListsTest.settle();
    List<Card> back = cards(list);
    assertEquals(paged, back.subList(0, paged.size()));
    assertEquals(back.toString(), back.size(), new java.util.HashSet<>(back).size());
  }
}
