/*
 * Drives two recommended-user screens under Robolectric against a local FeedApiServer: the
 * similar-creators strip on a personal page and the swipeable card overlay. Each test gets its own
 * server, started before it and stopped after it. PersonalPageTest supplies the link opening, the
 * settle loop and the collection of visible texts. The strip test toggles the recommend icon
 * twice, then stops the server to reach the offline branch. The overlay test checks that a right
 * drag while signed out is held back, then sets a user and swipes right and left.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.me.PersonalPageTest.openLink;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import app.core.AccountStore;
import app.core.AppComponent;
import app.core.ServiceLocator;
import com.alvatix.account.entity.LoginUserInfo;
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackLayoutManager;
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView;
import com.qualevik.premium.core.ui.widget.cardstackview.Direction;
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The recommended users: the similar creators strip of a user's page and the swipeable overlay. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedUsersTest {
  /**
   * A new server per test, so the first test stopping it part-way has no effect on the second.
   */
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    PersonalPageTest.pointAt(server);
  }

  @After
  public void tearDown() {
    // Runs after every test, including the one that already stopped the server in its offline
    // step.
    server.stop();
  }

  @Test
  public void theToggleOpensAndClosesTheStripOfSimilarCreators() throws Exception {
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=c2", PersonalPageActivity.class);
    View strip = page.findViewById(R.id.vg_similar_user_container);
    // The strip starts hidden; only a tap on the recommend icon shows it.
    assertEquals(View.GONE, strip.getVisibility());

    // The first tap loads the creators similar to c2 and opens the strip; settle lets the request
    // and the layout finish before visibility is read.
    page.findViewById(R.id.iv_recommend).performClick();
    settle();
    assertEquals(View.VISIBLE, strip.getVisibility());
    // The failure message is the strip's collected texts, so a miss shows what was listed instead.
    assertTrue(texts(strip).toString(), texts(strip).contains("Dance Queen"));

    // A second tap on the same icon closes the strip again.
    page.findViewById(R.id.iv_recommend).performClick();
    settle();
    assertEquals(View.GONE, strip.getVisibility());

    // Offline, a tap loads nothing, leaves the strip closed and says why.
    PersonalPageActivity other = openLink("phoenix://home.local/user_page?uid=c1", PersonalPageActivity.class);
    // With the server stopped, the next load fails, which drives the offline branch on a second
    // page.
    server.stop();
    other.findViewById(R.id.iv_recommend).performClick();
    settle();
    assertEquals(View.GONE, other.findViewById(R.id.vg_similar_user_container).getVisibility());
    // The toast is compared with the app's own string resource, not a literal, so it holds for
    // whatever text the resource gives.
    assertEquals(other.getString(R.string.network_check_tips), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aRightSwipeFollowsTheTopUserAndALeftSwipeSkipsTheNext() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PersonalPageActivity host = openLink("phoenix://home.local/user_page?uid=u1", PersonalPageActivity.class);
    // Robolectric does not start activities by itself: the intent launch queued is read back from
    // the shadow application and built by hand.
    RecommendedUserOverlayActivity.Companion.launch(host, 100);
    RecommendedUserOverlayActivity overlay = Robolectric.buildActivity(RecommendedUserOverlayActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    settle();
    CardStackView stack = overlay.findViewById(R.id.stack_view);
    // The layout manager tells which card is on top, used below to show the signed-out drag left
    // the stack as it was.
    CardStackLayoutManager manager = (CardStackLayoutManager) stack.getLayoutManager();
    List<String> shown = texts(stack);
    assertTrue(shown.toString(), shown.contains("Dance Queen"));

    // Signed out, a drag to the right asks for sign-in and the card stays.
    stack.scrollBy(-200, 0);
    settle();
    assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // Top position 0 means the first card was not swiped away.
    assertEquals(0, manager.getTopPosition());

    // Signing in is done by handing the account store a user directly, without any login screen.
    AppComponent component = ServiceLocator.getService(app);
    ((AccountStore) component.getUserManager()).updateUserInfo(new LoginUserInfo("u9"));
    // With a user set, a right swipe follows the top card's user and brings the next card, Chef
    // Tom, forward.
    manager.swipe(Direction.Right);
    settle();
    assertTrue(texts(stack).toString(), texts(stack).contains("Chef Tom"));
    manager.swipe(Direction.Left);
    settle();
    // A single follow record, from u9 for c1, shows the right swipe followed and the left swipe
    // did not.
    assertEquals(Arrays.asList("u9 c1 1"), FollowTest.followRecords(app));
  }
}
