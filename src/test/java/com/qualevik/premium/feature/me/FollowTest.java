/*
 * Tests following from user pages under Robolectric, with a new local feed server started and
 * stopped around every test. The first test signs in by writing a user straight into the account
 * store. It opens the same user page twice and checks that a follow and an unfollow made on one
 * page show on both and land in the app's SQLite follow table. followRecords polls that table
 * because the write can come after the screen has updated. The second test opens the follower and
 * following lists from the page's counts and finds each list through listOf, which walks two
 * levels of fragment managers.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.me.PersonalPageTest.openLink;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.core.AccountStore;
import app.core.AppComponent;
import app.core.ServiceLocator;
import com.alvatix.account.entity.LoginUserInfo;
import com.qualevik.premium.feature.me.activity.FollowTabActivity;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.fragment.FollowersFragment;
import com.qualevik.premium.feature.me.fragment.FollowingFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Following a user from the user's page, and the user's follow lists. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
  /**
   * A new server for every test, so the follow made by one test is not seen by another.
   */
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    PersonalPageTest.pointAt(server);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void aFollowShowsOnEveryOpenPageOfTheUserAndIsRecordedAndAnUnfollowUndoesIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppComponent component = ServiceLocator.getService(app);
    ((AccountStore) component.getUserManager()).updateUserInfo(new LoginUserInfo("u9"));
    PersonalPageActivity first = openLink("phoenix://home.local/user_page?uid=c2", PersonalPageActivity.class);
    // A second page for the same user, to check that a follow made on the first page reaches
    // another open page.
    PersonalPageActivity second = openLink("phoenix://home.local/user_page?uid=c2", PersonalPageActivity.class);
    TextView button = first.findViewById(R.id.btn_follow);
    assertEquals("Follow", button.getText().toString());
    // Signed in, the page shows the user's posts too.
    assertTrue(texts(first.findViewById(R.id.view_pager)).contains("Noodles in 5 minutes"));

    button.performClick();
    settle();

    for (PersonalPageActivity page : Arrays.asList(first, second)) {
      assertEquals("Followed", ((TextView) page.findViewById(R.id.btn_follow)).getText().toString());
      assertEquals("2 followers", ((TextView) page.findViewById(R.id.tv_follower_count)).getText().toString());
    }
    // Each record reads follower, followed user and a flag: "u9 c2 1" is u9 following c2.
    assertEquals(Arrays.asList("u9 c2 1"), followRecords(app));

    // Unfollowing asks first; OK undoes the follow on both pages.
    button.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The dialog's OK starts the unfollow, and settle runs its work before the checks below.
    settle();
    // Only the second page is checked here; the click was on the first, so this shows the change
    // reached the other page.
    assertEquals("Follow", ((TextView) second.findViewById(R.id.btn_follow)).getText().toString());
    assertEquals("1 follower", ((TextView) second.findViewById(R.id.tv_follower_count)).getText().toString());
    // The unfollow adds a second record with flag 0 rather than removing the first, and ORDER BY
    // id keeps the follow first.
    assertEquals(Arrays.asList("u9 c2 1", "u9 c2 0"), followRecords(app));
  }

  @Test
  public void theCountsOpenTheUsersFollowersAndFollowingLists() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=c1", PersonalPageActivity.class);

    page.findViewById(R.id.tv_follower_count).performClick();
    Intent tab = shadowOf(app).getNextStartedActivity();
    FollowTabActivity followers = Robolectric.buildActivity(FollowTabActivity.class, tab).setup().get();
    settle();
    // Texts of the whole window, so the tab title "Followers" counts along with the list's names.
    List<String> shown = texts(followers.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Followers", "Sam", "Chef Tom")));
    // A follower's row opens that user's page.
    androidx.recyclerview.widget.RecyclerView rows = listOf(followers, FollowersFragment.class).findViewById(android.R.id.list);
    // Row 0 is the first follower shown, whose page must open with uid u1 in the deep link's
    // query.
    rows.getChildAt(0).performClick();
    Intent user = shadowOf(app).getNextStartedActivity();
    assertEquals(PersonalPageActivity.class.getName(), user.getComponent().getClassName());
    assertEquals("u1", user.getData().getQueryParameter("uid"));

    page.findViewById(R.id.tv_following_count).performClick();
    FollowTabActivity following = Robolectric.buildActivity(FollowTabActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    settle();
    shown = texts(listOf(following, FollowingFragment.class));
    // An exact match: the following list shows only these two texts, in this order.
    assertEquals(Arrays.asList("Chef Tom", "Quick recipes"), shown);
  }

  /** The view of the follow tab's list of the given type. */
  private static android.view.View listOf(FollowTabActivity activity, Class<?> type) {
    // Searches the activity's fragments and then each one's child fragments, and returns the view
    // of the first list of the given type. It fails with an AssertionError if none is found.
    for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
      for (Fragment list : tab.getChildFragmentManager().getFragments()) {
        if (type.isInstance(list)) {
          return list.getView();
        }
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /** The follow records of the app's database: follower, followed user, 1 for a follow. */
  static List<String> followRecords(Application app) throws InterruptedException {
    List<String> rows = new ArrayList<>();
    // At most 50 reads, 20 ms apart, which is about one second in all.
    for (int i = 0; i < 50; i++) {
      rows.clear();
      // The database is opened again on every pass, read-only, so each read sees rows the app has
      // committed since the last one.
      SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("app.db").getPath(), null,
          SQLiteDatabase.OPEN_READONLY);
      try (Cursor c = db.rawQuery("SELECT login_user_id, target_user_id, is_follow_operation FROM FollowRecord ORDER BY id", null)) {
        while (c.moveToNext()) {
          rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
        }
      }
      db.close();
      // Two rows end the wait at once. A single row is accepted only from pass 21, about 400 ms
      // in, so a second record still being written has time to appear. After the follow alone, the
      // read ends at i = 21 with one row; after the unfollow, it ends as soon as both rows are
      // there. If neither happens, whatever was read on the last of the 50 passes is returned.
      if (rows.size() == 2 || (rows.size() == 1 && i > 20)) {
        break;
      }
      Thread.sleep(20);
    }
    return rows;
  }
}
