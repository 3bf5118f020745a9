package com.qualevik.premium.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.core.AbTestManager;
import app.core.FirebaseInitiator;
import app.core.RemoteConfigCache;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.qualevik.premium.feature.search.business.SearchConst;
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;
import com.qualevik.premium.feature.search.ui.activity.SearchResultActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.SearchRoutes;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search screen, opened from the home's Search, against the stand-in's search routes. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
  private FeedApiServer server;
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists();
    server.addList("/list/search_result", "Results", "Cats video", 3);
    server.start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    nextStart(app);
  }

  /**
   * The app's client is built before a first start applies the remote-config defaults, so that
   * start sends its API requests as https; the next start's client reads the exemption for this
   * machine. The process ends: its singletons and config caches go, the app's files stay.
   */
  public static void nextStart(Application app) throws Exception {
    synchronized (AbTestManager.Companion) {
      Field initialized = FirebaseInitiator.class.getDeclaredField("initialized");
      initialized.setAccessible(true);
      ((AtomicBoolean) initialized.get(null)).set(false);
      RemoteConfigCache.INSTANCE.clearCache();
      app.onCreate();
    }
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void showsHotWordsSuggestsWhileTypingAndASearchIsKeptAndOpensItsResults() throws Exception {
    HotSearchActivity search = openSearch();
    settle(() -> texts(search).contains("football"));
    assertTrue(texts(search).containsAll(List.of("Recommended", "cats", "cat videos", "cooking", "funny")));
    assertFalse(texts(search).contains("Search history"));

    search.getSearchView().getSearchTextView().setText("cat");
    settle(() -> search.getSuggestionsAdapter().getCount() == 2);
    assertEquals("cats", search.getSuggestionsAdapter().getItem(0));
    assertEquals("cat videos", search.getSuggestionsAdapter().getItem(1));
    assertTrue(server.routes(SearchRoutes.class).suggestionQueries().contains("cat"));

    search.search("  cats ", SearchConst.SearchFrom.INPUT);
    Intent results = shadowOf(search).getNextStartedActivity();
    assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
    assertEquals("cats", results.getData().getQueryParameter("query"));
    settle(() -> texts(search).contains("Search history"));
    assertTrue(texts(search).contains("cats"));

    // The query's results, and the history with the query matched while typing on the next start.
    SearchResultActivity shown = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
    settle(() -> texts(shown).contains("Cats video 3"));
    assertEquals("cats", shown.getSearchView().getSearchTextView().getText().toString());
    nextStart(app);
    HotSearchActivity next = openSearch();
    settle(() -> texts(next).contains("Search history"));
    next.getSearchView().getSearchTextView().setText("ca");
    settle(() -> next.getSuggestionsAdapter().getCount() == 3);
    assertTrue(next.getSuggestionsAdapter().isHistoryPosition(0));
    assertEquals("cats", next.getSuggestionsAdapter().getItem(0));
  }

  @Test
  public void historyIsClearedOnDemandAndABlankQuerySearchesNothing() {
    HotSearchActivity search = openSearch();
    search.search("parrots", SearchConst.SearchFrom.INPUT);
    search.search("   ", SearchConst.SearchFrom.INPUT);
    shadowOf(search).getNextStartedActivity();
    assertNull(shadowOf(search).getNextStartedActivity());
    settle(() -> texts(search).contains("Search history"));
    search.findViewById(R.id.clearBtn).performClick();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(() -> !texts(search).contains("Search history"));
    assertFalse(texts(search).contains("parrots"));
    assertTrue(texts(search).contains("football"));
  }

  @Test
  public void withoutTheServersWordsTheHistoryStillShows() {
    HotSearchActivity first = openSearch();
    first.search("funny", SearchConst.SearchFrom.INPUT);
    settle(() -> texts(first).contains("Search history"));
    server.stop();
    HotSearchActivity search = openSearch();
    settle(() -> texts(search).contains("Search history"));
    assertTrue(texts(search).contains("funny"));
    assertFalse(texts(search).contains("Recommended"));
    search.getSearchView().getSearchTextView().setText("fun");
    settle(() -> search.getSuggestionsAdapter().getCount() == 1);
    assertTrue(search.getSuggestionsAdapter().isHistoryPosition(0));
  }

  @Test
  public void theCreatorsOfASearchOpenFromTheirLink() {
    Activity creators = openLink("phoenix://home.local/list/search_all_creators?query=cat");
    settle(() -> texts(creators).contains("Catalina"));
    assertTrue(texts(creators).contains("Cat Lover"));
    assertFalse(texts(creators).contains("Dance Crew"));
    Activity none = openLink("phoenix://home.local/list/search_all_creators?query=zebra");
    settle(() -> texts(none).size() > 0);
    assertFalse(texts(none).contains("Cat Lover"));
  }

  private Activity openLink(String uri) {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(PUGCCommonMixedListActivity.class, started).setup().get();
  }

  /** The home's Search opens the search screen. */
  private HotSearchActivity openSearch() {
    Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_search).performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(HotSearchActivity.class, started).setup().get();
  }

  public static List<String> texts(Activity activity) {
    List<String> found = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), found);
    return found;
  }

  private static void collect(View view, List<String> found) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      found.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }

  public static void settle(BooleanSupplier done) {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
