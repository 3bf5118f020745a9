/*
 * Drives the search flow through the app's real screens against a local FeedApiServer that serves
 * the home lists, search words, suggestions and results. Each test starts the server, points the
 * app at it and restarts the app. It opens the search screen from the home's search button and
 * follows each started intent by building the next activity from it. Screens are checked through
 * texts, which gathers every visible non-empty text in an activity. Network answers come back
 * asynchronously, so each check is preceded by settle, which pumps the main looper until a
 * condition holds. The public static helpers are also usable from other tests.
 */
package com.qualevik.premium.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.core.AbTestManager;
import com.alvatix.premium.app.TestPremiumApplication;
import app.core.FirebaseInitiator;
import app.core.RemoteConfigCache;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import android.view.inputmethod.EditorInfo;
import com.qualevik.premium.feature.me.PersonalPageTest;
import com.qualevik.premium.feature.me.WorkShopPagesTest;
import com.brarofen.base.config.ApiConfig;
import androidx.recyclerview.widget.RecyclerView;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.qualevik.premium.feature.search.business.SearchConst;
import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;
import com.qualevik.premium.feature.search.ui.activity.SearchResultActivity;
import com.qualevik.premium.feature.share.ShareGuidesTest;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.ListRoutes;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The search screen, opened from the home's Search, against the stand-in's search routes. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
  /**
   * Created and started anew for each test and stopped after it; one test also stops it midway.
   */
  private FeedApiServer server;
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists();
    // The video is added before start, so the server has it from the first request.
    server.routes(ListRoutes.class).addVideo(300, "Cat tricks at home", "creator1", "Lagos", 1, 10);
    server.start();
    // The API host, as the start sets it before the app reads it: the app's base URL has the port.
    PersonalPageTest.pointAt(server);
    // Runs after pointAt, so the restarted app builds its client with the server's address.
    nextStart(app);
  }

  /**
   * The app's client is built before a first start applies the remote-config defaults, so that
   * start sends its API requests as https; the next start's client reads the exemption for this
   * machine. The process ends: its singletons and config caches go, the app's files stay.
   */
  public static void nextStart(Application app) throws Exception {
    // Stops the event reporter before the application's onCreate runs again.
    TestPremiumApplication.stopEventReporter();
    // The companion's lock is held across the reset and onCreate, so other code synchronizing on
    // that same object can't run in between.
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
    // Stops the server after every test.
    server.stop();
  }

  @Test
  public void showsHotWordsSuggestsWhileTypingAndTheSearchKeyAWordOrAHistoryRowOpenTheResults() throws Exception {
    HotSearchActivity search = openSearch();
    // Hot words come back from the server asynchronously, so the check waits for one of them.
    settle(() -> texts(search).contains("football"));
    assertTrue(texts(search).containsAll(List.of("Recommended", "cats", "cat videos", "cooking", "funny")));
    // No search has been made yet, so no history section is shown.
    assertFalse(texts(search).contains("Search history"));

    search.getSearchView().getSearchTextView().setText("cat");
    // Typing "cat" yields two suggestions, and the server records that it was asked for "cat".
    settle(() -> search.getSuggestionsAdapter().getCount() == 2);
    assertEquals("cats", search.getSuggestionsAdapter().getItem(0));
    assertEquals("cat videos", search.getSuggestionsAdapter().getItem(1));
    assertTrue(server.routes(SearchRoutes.class).suggestionQueries().contains("cat"));

    // The search key, a recommended word and a history row each open the results of their word.
    search.getSearchView().getSearchTextView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    SearchResultActivity shown = results(search, "Cat tricks at home");
    assertEquals("cat", shown.getSearchView().getSearchTextView().getText().toString());
    // A result's video opens its detail screen with its creator's page beside it, signed out too.
    View result = WorkShopPagesTest.find(shown.getWindow().getDecorView(), "Cat tricks at home");
    // Climbs from the title to the row that sits directly in the RecyclerView, so the click lands
    // on the list item itself.
    while (!(result.getParent() instanceof RecyclerView)) {
      result = (View) result.getParent();
    }
    result.performClick();
    // The detail screen is built from the intent that the results screen started.
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
    List<String> page = List.of("Cat tricks at home", "Creator 1", "Posts 6");
    settle(() -> texts(detail).containsAll(page));
    assertFalse(detail.isFinishing());
    // The screen's texts are the failure message, so a miss shows what was on screen.
    assertTrue(texts(detail).toString(), texts(detail).containsAll(page));
    // Its Share sends the video as a home card's: the picked app gets the title and the downloaded file.
    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // The external storage root becomes the parent of the downloads directory, so the public
    // downloads path lies under it.
    ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
    // Registers block counts for the downloads directory, so storage-space queries on it return
    // values.
    ShadowStatFs.registerStats(downloads, 100_000, 100_000, 100_000);
    ShareGuidesTest.forgetFileProviderRoots();
    ShareSheetTest.installShareTarget(app, ShareSheetTest.WHATSAPP);
    detail.findViewById(R.id.share_count).performClick();
    // The share sheet appears as the fragment tagged "video_share", so the test waits for it
    // before reading its grid.
    settle(() -> ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("video_share") != null);
    GridView targets = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("video_share")
        .requireView().findViewById(R.id.grid_share);
    // Taps the first target in the share grid, then waits for the intent that the tap starts.
    targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
    settle(() -> shadowOf(detail).peekNextStartedActivity() != null);
    Intent sent = shadowOf(detail).getNextStartedActivity();
    assertEquals(ShareSheetTest.WHATSAPP, sent.getComponent());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cat tricks at home"));
    assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    // Back on the search screen, the searches made so far now show as a history section.
    settle(() -> texts(search).contains("Search history"));
    View words = search.findViewById(R.id.search_content);
    WorkShopPagesTest.find(words, "dance").performClick();
    results(search, "Dance clip 3");
    // After the search, "dance" shows twice: once among the recommended words and once as a
    // history row.
    settle(() -> texts(search).stream().filter("dance"::equals).count() == 2);
    ((View) WorkShopPagesTest.find(words, "cat").getParent()).performClick();
    results(search, "Cat tricks at home");

    // The history with the query matched while typing on the next start.
    nextStart(app);
    HotSearchActivity next = openSearch();
    settle(() -> texts(next).contains("Search history"));
    next.getSearchView().getSearchTextView().setText("ca");
    // On the new start, typing "ca" gives three rows, and the history word "cat" leads them.
    settle(() -> next.getSuggestionsAdapter().getCount() == 3);
    assertTrue(next.getSuggestionsAdapter().isHistoryPosition(0));
    assertEquals("cat", next.getSuggestionsAdapter().getItem(0));
  }

  /** The results screen that the search started, once it shows the video titled title. */
  private SearchResultActivity results(Activity search, String title) {
    // Takes the last intent the search screen started and checks that it opens the results screen
    // before building it.
    Intent results = shadowOf(search).getNextStartedActivity();
    assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
    SearchResultActivity shown = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
    settle(() -> texts(shown).contains(title));
    // Passing the screen's texts as the message shows what did appear if the title never came.
    assertTrue(texts(shown).toString(), texts(shown).contains(title));
    return shown;
  }

  @Test
  public void historyIsClearedOnDemandAndABlankQuerySearchesNothing() {
    HotSearchActivity search = openSearch();
    search.search("parrots", SearchConst.SearchFrom.INPUT);
    search.search("   ", SearchConst.SearchFrom.INPUT);
    // Takes the intent for "parrots"; the next lookup returns null, which shows the blank query
    // started nothing.
    shadowOf(search).getNextStartedActivity();
    assertNull(shadowOf(search).getNextStartedActivity());
    settle(() -> texts(search).contains("Search history"));
    search.findViewById(R.id.clearBtn).performClick();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // Clearing asks first; only the positive button removes the history.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(() -> !texts(search).contains("Search history"));
    assertFalse(texts(search).contains("parrots"));
    // Clearing the history leaves the server's hot words in place.
    assertTrue(texts(search).contains("football"));
  }

  @Test
  public void withoutTheServersWordsTheHistoryStillShows() {
    HotSearchActivity first = openSearch();
    first.search("funny", SearchConst.SearchFrom.INPUT);
    settle(() -> texts(first).contains("Search history"));
    // With the server stopped, the second screen's word requests fail, while the saved history
    // still loads.
    server.stop();
    HotSearchActivity search = openSearch();
    settle(() -> texts(search).contains("Search history"));
    assertTrue(texts(search).contains("funny"));
    assertFalse(texts(search).contains("Recommended"));
    search.getSearchView().getSearchTextView().setText("fun");
    // Typing "fun" gives only the history row, since there are no server suggestions.
    settle(() -> search.getSuggestionsAdapter().getCount() == 1);
    assertTrue(search.getSuggestionsAdapter().isHistoryPosition(0));
  }

  @Test
  public void theResultsLeadWithTheCreatorsFoundWhoseTapListsThem() {
    HotSearchActivity search = openSearch();
    search.search("cat", SearchConst.SearchFrom.INPUT);
    // The first results show the matching creators' names joined as one text, ahead of the videos.
    SearchResultActivity shown = results(search, "Cat Lover, Catalina");
    ((View) WorkShopPagesTest.find(shown.getWindow().getDecorView(), "Creators").getParent()).performClick();
    Intent started = shadowOf(shown).getNextStartedActivity();
    Activity creators = Robolectric.buildActivity(PUGCCommonMixedListActivity.class, started).setup().get();
    settle(() -> texts(creators).contains("Catalina"));
    assertEquals("Users", creators.getTitle().toString());
    assertTrue(texts(creators).containsAll(List.of("Cat Lover", "Catalina")));
    assertFalse(texts(creators).contains("Dance Crew"));
  }

  /** The home's Search opens the search screen. */
  private HotSearchActivity openSearch() {
    // Each call builds a new home screen and clicks its search button.
    Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_search).performClick();
    // The started intent is read from the application's record of started activities.
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(HotSearchActivity.class, started).setup().get();
  }

  /**
   * Collects depth-first from the window's decor view, so texts keep their order on screen, top to
   * bottom through the view tree.
   */
  public static List<String> texts(Activity activity) {
    List<String> found = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), found);
    return found;
  }

  private static void collect(View view, List<String> found) {
    // A hidden or gone view is skipped together with all its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Any TextView counts, including buttons and edit fields, but empty ones are left out.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      found.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }

  /**
   * Runs up to 100 rounds while done is false. Each round moves the main looper's clock on 100 ms
   * and sleeps 20 ms of real time, so work on other threads, such as network calls, can post its
   * results. That is at most about 10 s of looper time and 2 s of real time. It never fails by
   * itself; callers check the condition afterwards.
   */
  public static void settle(BooleanSupplier done) {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt is turned into a failure of the test.
        throw new AssertionError(e);
      }
    }
    // The final idle runs anything already due, even when done held from the start.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
