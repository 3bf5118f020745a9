/*
 * Drives one user's own video list through pinning and unpinning on a Robolectric app that talks
 * to a stub feed server. The server is started once per class and seeded with three videos for
 * user 1001 before sign-in and opening that user's page by app link. The helpers build on each
 * other: posts finds the list fragment, titles reads its cards in order, card turns a title into a
 * laid-out item view, and operate long-presses that view and taps an item in the sheet that opens.
 * The single test checks the list order, the server's pinned record and the pin badge after each
 * step.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.CardUtils;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.fragment.UGCPostsFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.UgcRoutes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pinning one's own video on top of one's page from its card's operations sheet. */
@RunWith(RobolectricTestRunner.class)
public class VideoPinTest {
  private static FeedApiServer server;

  /** The server is pointed at before the application starts, as the start command does. */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    PersonalPageTest.pointAt(server);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /**
   * Assumes the posts list is the first child fragment of the page's first fragment; any other
   * layout makes this cast or index fail.
   */
  private static UGCPostsFragment posts(PersonalPageActivity page) {
    return (UGCPostsFragment) page.getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getFragments().get(0);
  }

  /**
   * Titles in adapter order, which is the order on screen, so the result serves both order checks
   * and position lookups.
   */
  private static List<String> titles(UGCPostsFragment posts) {
    List<String> out = new ArrayList<>();
    for (Card card : posts.adapter.getCards()) {
      out.add(CardUtils.getTitle(card));
    }
    return out;
  }

  private static View card(UGCPostsFragment posts, String title) throws Exception {
    // The title must be in the list, since indexOf gives -1 otherwise and no holder would be
    // found.
    int position = titles(posts).indexOf(title);
    RecyclerView list = posts.getRecyclerView();
    // Scrolling and then settling lays the item out; findViewHolderForAdapterPosition returns null
    // for a position that has no view yet.
    list.scrollToPosition(position);
    PersonalPageTest.settle();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** Long-presses the card of the title and taps the sheet's item. */
  private static void operate(UGCPostsFragment posts, String title, int group, int item) throws Exception {
    // The long press must be consumed, or no operations sheet opens.
    assertTrue(card(posts, title).performLongClick());
    PersonalPageTest.settle();
    View sheet = ((DialogFragment) posts.getChildFragmentManager()
        .findFragmentByTag("VideoOperationsDialogFragment")).requireView();
    // The visible group shows which operation the sheet offers, pin or unpin; report stays hidden
    // because the video is the signed-in user's own.
    assertTrue(sheet.findViewById(group).isShown());
    assertFalse(sheet.findViewById(R.id.group_report).isShown());
    sheet.findViewById(item).performClick();
    PersonalPageTest.settle();
  }

  @Test
  public void onesOwnVideoIsPinnedFirstASecondPinIsRefusedAndAnUnpinPutsItBack() throws Exception {
    UgcRoutes ugc = server.routes(UgcRoutes.class);
    // Videos are added oldest first, so the page, which lists newest first, shows Third, Second,
    // First.
    for (String title : new String[] {"First", "Second", "Third"}) {
      ugc.addVideo("1001", title);
    }
    Application app = RuntimeEnvironment.getApplication();
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    LoginTest.signInFromMeTab(app, home, R.id.btn_login_facebook);
    PersonalPageActivity page = PersonalPageTest.openLink("phoenix://home.local/user_page?uid=1001", PersonalPageActivity.class);
    UGCPostsFragment posts = posts(page);
    // The list loads asynchronously, so the test waits for all three cards before checking their
    // order.
    LoginTest.await(() -> titles(posts).size() == 3);
    assertEquals(Arrays.asList("Third", "Second", "First"), titles(posts));

    operate(posts, "First", R.id.group_pin, R.id.vg_wrapper_pin);
    // The stub server records the pinned video for user 1001 on the pin request.
    assertEquals("401", ugc.pinned("1001"));
    // The pinned video moves to the front and the others keep their order.
    assertEquals(Arrays.asList("First", "Third", "Second"), titles(posts));
    assertTrue(card(posts, "First").findViewById(R.id.iv_thunder).isShown());
    assertFalse(card(posts, "Third").findViewById(R.id.iv_thunder).isShown());

    // One video stands on top: a second pin is refused and changes nothing.
    operate(posts, "Second", R.id.group_pin, R.id.vg_wrapper_pin);
    // The refusal is shown only as a toast, whose text comes from the string resource.
    assertEquals(app.getString(R.string.no_more_pin_video_tips), ShadowToast.getTextOfLatestToast());
    assertEquals("401", ugc.pinned("1001"));
    assertEquals(Arrays.asList("First", "Third", "Second"), titles(posts));

    // The page opened again lists the pinned video first.
    UGCPostsFragment again = posts(PersonalPageTest.openLink("phoenix://home.local/user_page?uid=1001",
        PersonalPageActivity.class));
    LoginTest.await(() -> titles(again).size() == 3);
    assertEquals(Arrays.asList("First", "Third", "Second"), titles(again));

    // Unpinning goes through the same sheet, but now the unpin group is the one shown.
    operate(posts, "First", R.id.group_unpin, R.id.vg_wrapper_unpin);
    // The list reloads after the unpin; waiting for Third to lead again shows that First has gone
    // back to its place by age.
    LoginTest.await(() -> titles(posts).get(0).equals("Third"));
    assertNull(ugc.pinned("1001"));
    assertEquals(Arrays.asList("Third", "Second", "First"), titles(posts));
  }
}
