/*
 * Robolectric tests that start MainActivity against a local FeedApiServer holding the home lists
 * and then read back the drawn view tree: the tabs and the first tab's cards, pull-to-refresh,
 * paging at the end of a list, and the error view when a tab can't reach the server. setUp points
 * ApiConfig at the server's port before the activity is built, so the very first feed requests go
 * there. settle() is called after every step that causes network traffic, because answers arrive
 * from other threads and only reach the views when the main looper is advanced. The texts, collect
 * and shown helpers walk the decor view depth-first.
 */
package com.qualevik.premium.feature.homepage.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.brarofen.base.config.ApiConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's home screen against the stand-in API server, as the start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * A new server is started for each test and stopped in tearDown, so a list added in one test
   * never reaches another.
   */
  private FeedApiServer server;
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // This must come before the activity is built, since the activity sends its first requests
    // during setup().
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void showsTheServersTabsAndTheFirstTabsCards() {
    List<String> texts = texts(activity.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("For you") && texts.contains("Hot"));
    assertTrue(texts.toString(), texts.contains("Video 1"));
    // The second tab's cards must not be drawn yet, because texts() skips any view that isn't
    // shown.
    assertFalse(texts.contains("Hot video 1"));
    // The tabs not yet selected show that they load, not an error.
    assertFalse(texts.toString(), texts.contains(activity.getString(R.string.network_check_tips)));
    ViewPager pager = activity.findViewById(R.id.view_pager);
    // Asks the pager's adapter for the page at index 1, the second tab, and checks that its
    // loading view is on screen.
    assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView().findViewById(R.id.page_loading_view).isShown());
    List<View> covers = new ArrayList<>();
    // collect() ignores visibility, so the covers of every page are gathered in tree order; the
    // first one found must hold a TransitionDrawable.
    collect(activity.getWindow().getDecorView(), R.id.cover, covers);
    assertTrue(((ImageView) covers.get(0)).getDrawable() instanceof TransitionDrawable);
  }

  @Test
  public void pullToRefreshLoadsTheFirstPageAgain() throws Exception {
    // The first tab's path now answers with "Fresh video" items, so "Fresh video 1" can only show
    // if the first page was fetched again.
    server.addList("/list/home/recommend", "For you", "Fresh video", 25);
    SmartRefreshLayout refresh = shown(activity.getWindow().getDecorView(), SmartRefreshLayout.class);
    // autoRefresh returns false when it can't start a refresh, so the message prints the three
    // states that would have stopped it.
    assertTrue(refresh.isEnableRefresh() + " " + refresh.isRefreshing() + " " + refresh.isLoading(), refresh.autoRefresh(0));
    settle();
    List<String> texts = texts(activity.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("Fresh video 1"));
    assertFalse(refresh.isRefreshing());
  }

  @Test
  public void scrollingToTheEndLoadsTheNextPage() throws Exception {
    RecyclerView list = shown(activity.getWindow().getDecorView(), RecyclerView.class);
    int before = list.getAdapter().getItemCount();
    // Scrolls to the last item, lets the load finish, then scrolls to the new last item and
    // settles once more; the item count must end up above the starting count.
    list.scrollToPosition(before - 1);
    settle();
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    settle();
    assertTrue(before + " -> " + list.getAdapter().getItemCount(),
        list.getAdapter().getItemCount() > before);
  }

  @Test
  public void aTabThatFailsToLoadShowsTheNetworkErrorView() throws Exception {
    // The server is stopped before the second tab is selected, so that tab's first load can't
    // succeed.
    server.stop();
    ViewPager pager = activity.findViewById(R.id.view_pager);
    pager.setCurrentItem(1);
    settle();
    List<View> errors = new ArrayList<>();
    // Error views are found by id on every page, so the check passes if at least one of them is
    // shown.
    collect(activity.getWindow().getDecorView(), R.id.list_no_network_tips_view, errors);
    boolean shown = false;
    for (View error : errors) {
      shown |= error.isShown();
    }
    assertTrue(shown);
    assertFalse(texts(activity.getWindow().getDecorView()).contains("Hot video 1"));
  }

  /**
   * Runs 30 rounds, each moving the main looper 100 ms forward and then sleeping 30 ms of real
   * time: 3 s of looper time and about 0.9 s of real time for answers from other threads to
   * arrive.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }

  private static List<String> texts(View root) {
    List<String> texts = new ArrayList<>();
    collectTexts(root, texts);
    return texts;
  }

  /**
   * A view that isn't shown is skipped together with all of its children, so only text the user
   * could see is collected, in depth-first order.
   */
  private static void collectTexts(View view, List<String> texts) {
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

  private static void collect(View view, int id, List<View> found) {
    if (view.getId() == id) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), id, found);
      }
    }
  }

  /**
   * Returns the first shown view of the given type in depth-first order, or null when there is
   * none; hidden subtrees are never searched.
   */
  private static <T extends View> T shown(View view, Class<T> type) {
    if (!view.isShown()) {
      return null;
    }
    if (type.isInstance(view)) {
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
}
