/*
 * Shares two users' pages through the header's share button and checks the intent handed to the
 * chosen app. Before each test a local FeedApiServer starts, the app is pointed at it, a share
 * target from ShareSheetTest is installed, and a system property routes short-link creation to the
 * server; teardown undoes both. For each user the page opens through AppNavigator, the share
 * dialog is found in the guest fragment's child manager and its first grid target is clicked. The
 * started intent's text must then match the user's name and a short link on the server.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.core.AppNavigator;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a user's page from its header, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class ShareUserPageTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    PersonalPageTest.pointAt(server);
    ShareSheetTest.installShareTarget(app, ShareSheetTest.WHATSAPP);
    // The short-link endpoint is read from this property, so the link in the shared text comes
    // back from the local server.
    System.setProperty("dynamic_links.url", server.getBaseUrl() + "v1/shortLinks");
  }

  @After
  public void tearDown() {
    server.stop();
    // Cleared so no later test in the same JVM sends short-link requests to a stopped server.
    System.clearProperty("dynamic_links.url");
  }

  @Test
  public void theUsersPageSharesTheUserToThePickedApp() throws Exception {
    // Each pair is a user id and the name that user's page must show.
    for (String[] user : new String[][] {{"c1", "Dance Queen"}, {"c2", "Chef Tom"}}) {
      // openPersonalPage reports whether it started the page; the intent it queued is then built
      // as the activity.
      assertTrue(AppNavigator.INSTANCE.openPersonalPage(app, new Intent().putExtra("user_id", user[0])));
      PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class,
          shadowOf(app).getNextStartedActivity()).setup().get();
      SearchScreenTest.settle(() -> SearchScreenTest.texts(page).contains(user[1]));
      page.findViewById(R.id.tv_share).performClick();
      // The page's first fragment hosts the share dialog as a child under its tag.
      Fragment guest = page.getSupportFragmentManager().getFragments().get(0);
      SearchScreenTest.settle(() -> guest.getChildFragmentManager().findFragmentByTag("ShareUserDialogFragment") != null);
      DialogFragment sheet = (DialogFragment) guest.getChildFragmentManager().findFragmentByTag("ShareUserDialogFragment");
      GridView targets = sheet.requireView().findViewById(R.id.grid_share);
      // Clicks position 0 with a freshly made item view; the assert below requires the installed
      // target to be there.
      targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
      Intent sent = null;
      // The short link is fetched asynchronously, so up to 50 settle rounds pass while waiting for
      // the share intent.
      for (int i = 0; i < 50 && sent == null; i++) {
        SearchScreenTest.settle(() -> false);
        sent = shadowOf(page).getNextStartedActivity();
      }
      assertEquals(ShareSheetTest.WHATSAPP, sent.getComponent());
      // The text names the user, then the short link of the user's page (served by the stand-in).
      String text = sent.getStringExtra(Intent.EXTRA_TEXT);
      // matches needs the whole text to fit: the invitation line, a newline, then the server's
      // base URL, l/ and digits.
      assertTrue(text, text.matches("Follow " + user[1] + " and watch the videos\n" + server.getBaseUrl() + "l/\\d+"));
    }
  }
}
