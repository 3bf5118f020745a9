/*
 * Tests the user page opened through its app link, with a fresh local server for each test. The
 * file also provides static helpers that other test classes import. pointAt redirects every API
 * URL to a server, and openLink and follow route an intent through AppLinkActivity and build the
 * screen it starts. settle pumps the main looper so network replies land, and texts flattens a
 * view tree into its visible strings for assertions. The tests cover the header and tabs,
 * reporting a user, one's own page after likes and comments, title mentions, and the error view
 * with retry.
 */
package com.qualevik.premium.feature.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.qualevik.premium.feature.me.fragment.SuperFansFragment;
import com.qualevik.premium.feature.me.fragment.UGCPostsFragment;
import app.core.ApiUrls;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.LoginTest;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.dialog.UserReportDialogFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.CommentRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.HelpRoutes;
import com.vstatus.premium.stub.ListRoutes;
import com.vstatus.premium.stub.MessageBoardRoutes;
import com.vstatus.premium.stub.UgcRoutes;
import com.vstatus.premium.stub.UserRoutes;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's page, opened by its in-app link, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
  /**
   * A new server per test means a new port each time, which is why pointAt must rewrite the cached
   * URLs in each setUp.
   */
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    pointAt(server);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Points the API host at the server; the app's base URL is read once a process, and an earlier
   * test's server may have set it.
   */
  public static void pointAt(FeedApiServer server) throws Exception {
    String host = "127.0.0.1:" + server.getPort();
    ApiConfig.setHost(host);
    // Unsafe has no public constructor, so its singleton is read from the private static field
    // theUnsafe.
    Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
    for (String[] value : new String[][] {{"HOST", host}, {"BASE_URL", "http://" + host}}) {
      Field f = ApiUrls.class.getDeclaredField(value[0]);
      // Writes the value straight into the field's static storage, bypassing reflection's access
      // checks, so later reads of ApiUrls see this server.
      unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), value[1]);
    }
  }

  static <T extends Activity> T openLink(String uri, Class<T> type) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The package restriction limits resolution to this app's own activities.
    return follow(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName()), type);
  }

  /** The screen (type) that the link entry, which the manifest gives the link, opens for it. */
  public static <T extends Activity> T follow(Intent link, Class<T> type) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Fails here if the manifest does not route the link to AppLinkActivity, before any screen is
    // built.
    assertEquals(AppLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    // The started intent is used to build the caller's type, so the caller must pass the class the
    // link actually leads to.
    T activity = Robolectric.buildActivity(type, started).setup().get();
    settle();
    return activity;
  }

  /**
   * Twenty rounds of 100 ms looper time plus 30 ms real sleep give about 2 s of simulated time and
   * 0.6 s of wall time. This lets background threads post their replies, which the next round then
   * runs.
   */
  static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }

  /** The texts shown under view, in order. */
  static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    // A view that is not VISIBLE returns an empty list for its whole subtree, so GONE and
    // INVISIBLE texts are both left out.
    if (view.getVisibility() != View.VISIBLE) {
      return out;
    }
    // Subclasses such as Button and RadioButton count as TextViews, and a view's own text comes
    // before its children's, giving a depth-first order.
    if (view instanceof TextView) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  @Test
  public void linkShowsTheUsersHeaderTabsAndEachTabsList() throws Exception {
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=c1", PersonalPageActivity.class);

    assertEquals("Dance Queen", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    List<String> shown = texts(page.getWindow().getDecorView());
    // These counts and names come from the data that withHomeLists preloads for uid c1.
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2 followers", "1 following", "2 likes",
        "Posts 3", "Activity 5", "Super fans 1", "Dance 1", "Dance 2")));
    // Her public gender and birthday (1 January 1998) make her tags: her age, then her star sign.
    assertEquals(Arrays.asList(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1998), "Capricorn"),
        texts(page.findViewById(R.id.layout_tags)));

    // The activity tab shows the user's comments (moments), then the videos the user liked.
    ViewPager pager = page.findViewById(R.id.view_pager);
    // Page 1 is the activity tab; passing false switches without a scroll animation.
    pager.setCurrentItem(1, false);
    settle();
    shown = texts(pager);
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Looks tasty!", "Thanks for watching")));
    // Within the activity tab, this button switches from the comment list to the liked videos.
    page.findViewById(R.id.tv_likes).performClick();
    settle();
    assertTrue(texts(pager).toString(), texts(pager).contains("Noodles in 5 minutes"));

    pager.setCurrentItem(3, false);
    settle();
    assertTrue(texts(pager).toString(), texts(pager).contains("Sam"));
    // The super fans tab explains what super fans are.
    boolean explained = false;
    // The page's first fragment hosts the tabs as child fragments; only the super fans tab is
    // clicked, and explained proves it was found.
    for (Fragment tab : page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
      if (tab instanceof SuperFansFragment) {
        ((ViewGroup) tab.getView()).getChildAt(0).performClick();
        settle();
        View explanation = ((DialogFragment) tab.getChildFragmentManager()
            .findFragmentByTag("SuperFansExplanationDialogFragment")).getView();
        assertEquals(page.getString(R.string.super_fans_explanation), ((TextView) explanation).getText().toString());
        explained = true;
      }
    }
    assertTrue(explained);
  }

  @Test
  public void aReportOfTheUserPostsTheChosenReasonWithTheUsersMeta() throws Exception {
    // The route object is taken before the page opens and records each feedback body posted to it.
    HelpRoutes feedback = server.routes(HelpRoutes.class);
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=c1", PersonalPageActivity.class);

    page.findViewById(R.id.tv_report).performClick();
    settle();
    // The report dialog is a child of the page's first fragment, not of the activity's fragment
    // manager.
    UserReportDialogFragment dialog = (UserReportDialogFragment) page.getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().findFragmentByTag("UserReportDialogFragment");
    View sheet = dialog.getView();
    assertEquals(Arrays.asList("Spam or fake account", "Harassment or hate", "Pretending to be someone else", "Other"),
        texts(sheet.findViewById(R.id.radio_group)));
    // Submit without a reason sends nothing.
    sheet.findViewById(R.id.button_submit).performClick();
    settle();
    assertEquals(0, feedback.feedbacks().size());

    ((RadioButton) ((ViewGroup) sheet.findViewById(R.id.radio_group)).getChildAt(0)).setChecked(true);
    sheet.findViewById(R.id.button_submit).performClick();
    settle();
    List<String> posted = feedback.feedbacks();
    assertEquals(1, posted.size());
    // type must be the first key; reportMeta is itself a JSON string nested inside the body,
    // carrying the reported uid c1.
    assertTrue(posted.get(0), posted.get(0).startsWith("{\"type\":\"spam\""));
    assertTrue(posted.get(0), posted.get(0).contains("\"reportMeta\":\"{\\\"producer_id\\\":\\\"c1\\\"}\""));
  }

  @Test
  public void onesOwnPageShowsTheVideosOneMadeAndItsCountsAndActivityFromTheServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SearchScreenTest.nextStart(app);
    LoginTest.signInFromMeTab(app, Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_login_facebook);
    // The signed-in account has published a video that mentions Sam, commented on a video, liked
    // video 1 and Zoe Zebra's video 126 on their detail screens and has a message on its board.
    server.routes(UgcRoutes.class).addVideo("1001", "My first clip with [@Sam](type=mention_user&uid=u1&name=Sam)");
    server.routes(CommentRoutes.class).add("3", null, null, "1001", "Mia", "My first comment");
    server.routes(MessageBoardRoutes.class).addMessage("1001", "c2", "Chef Tom", "Hi Mia!");
    server.routes(ListRoutes.class).addCreator("zoe", "Zoe Zebra");
    server.routes(ListRoutes.class).addVideo(126, "Zebra trot 1", "zoe", "Lagos", 1, 10);
    server.routes(UserRoutes.class).addUser("zoe", "Zoe Zebra", "", true);
    server.routes(UserRoutes.class).addVideo(126, "zoe", "Zebra trot 1");
    // The likes are made through each detail screen's like button, so the server records them
    // against the signed-in account.
    openLink("phoenix://home.local/detail?videoId=1", PUGCVideoDetailActivity.class).findViewById(R.id.tv_likes).performClick();
    openLink("phoenix://home.local/detail?videoId=126", PUGCVideoDetailActivity.class).findViewById(R.id.tv_likes).performClick();
    settle();
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=1001", PersonalPageActivity.class);

    // The first child fragment of the page's host is the posts tab.
    Fragment posts = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    assertTrue(posts.toString(), posts instanceof UGCPostsFragment);
    TextView title = posts.getView().findViewById(R.id.title);
    assertEquals("My first clip with @Sam", title.getText().toString());
    ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
    // The mention span starts a page for u1, the uid in the title's markup.
    assertEquals("u1", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("uid"));
    assertTrue(texts(page.findViewById(R.id.ll_tabs)).toString(),
        texts(page.findViewById(R.id.ll_tabs)).containsAll(Arrays.asList("Posts 1", "Activity 3", "Messages 1")));
    ViewPager pager = page.findViewById(R.id.view_pager);
    pager.setCurrentItem(1, false);
    settle();
    assertTrue(texts(pager).toString(), texts(pager).contains("My first comment"));
    page.findViewById(R.id.tv_likes).performClick();
    settle();
    assertTrue(texts(pager).toString(), texts(pager).containsAll(Arrays.asList("Video 1", "Zebra trot 1")));
    // On one's own page, both the report and follow controls are hidden.
    assertEquals(View.GONE, page.findViewById(R.id.tv_report).getVisibility());
    assertEquals(View.GONE, page.findViewById(R.id.btn_follow).getVisibility());
    // The like on Zoe's video counts on her page.
    View zoe = openLink("phoenix://home.local/user_page?uid=zoe", PersonalPageActivity.class).getWindow().getDecorView();
    assertTrue(texts(zoe).toString(), texts(zoe).containsAll(Arrays.asList("Zoe Zebra", "1 like")));
  }

  @Test
  public void theLikedListNamesALikedUploadAndListVideoAndTheLikeCountsOnItsCreatorsPage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SearchScreenTest.nextStart(app);
    LoginTest.signInFromMeTab(app, Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_login_facebook);
    // Pia's upload, and Kai Kite's video that the lists hold from now on; the signed-in account likes both.
    AccountRoutes.Account pia = server.routes(AccountRoutes.class).add(2, "pia");
    pia.nickname = "Pia";
    // The upload's id is used to open its detail screen and like it.
    String upload = server.routes(UgcRoutes.class).addVideo(pia.id, "Pia spins on ice").id;
    server.routes(UserRoutes.class).addUser("kai", "Kai Kite", "", true);
    server.routes(ListRoutes.class).addCreator("kai", "Kai Kite");
    server.routes(ListRoutes.class).addVideo(962, "Kite dive 2", "kai", "Lagos", 1, 10);
    openLink("phoenix://home.local/detail?videoId=" + upload, PUGCVideoDetailActivity.class).findViewById(R.id.tv_likes).performClick();
    openLink("phoenix://home.local/detail?videoId=962", PUGCVideoDetailActivity.class).findViewById(R.id.tv_likes).performClick();
    settle();
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=1001", PersonalPageActivity.class);
    ViewPager pager = page.findViewById(R.id.view_pager);
    pager.setCurrentItem(1, false);
    settle();
    page.findViewById(R.id.tv_likes).performClick();
    settle();

    // The liked list shows each video's title next to its maker's name, for both the upload and
    // the list video.
    assertTrue(texts(pager).toString(), texts(pager).containsAll(Arrays.asList("Pia spins on ice", "Pia", "Kite dive 2", "Kai Kite")));
    View kai = openLink("phoenix://home.local/user_page?uid=kai", PersonalPageActivity.class).getWindow().getDecorView();
    assertTrue(texts(kai).toString(), texts(kai).contains("1 like"));
  }

  @Test
  public void anUploadsTitleOnTheUsersPostsShowsItsMentionAsTheNameThatOpensThatUsersPage() throws Exception {
    server.routes(UgcRoutes.class).addVideo("u3", "Duet with [@Mia](type=mention_user&uid=1001&name=Mia)");
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=u3", PersonalPageActivity.class);

    // The first child of android.R.id.list is the first post card.
    TextView title = ((ViewGroup) page.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.title);
    assertEquals("Duet with @Mia", title.getText().toString());
    assertTrue(texts(page.findViewById(R.id.ll_tabs)).toString(), texts(page.findViewById(R.id.ll_tabs)).contains("Posts 1"));
    ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
    Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(PersonalPageActivity.class.getName(), user.getComponent().getClassName());
    assertEquals("1001", user.getData().getQueryParameter("uid"));
  }

  @Test
  public void anUnknownUserShowsTheErrorViewWhoseRetryAsksAgain() throws Exception {
    // No user with this uid exists on the server yet.
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=nobody9", PersonalPageActivity.class);
    View error = page.findViewById(R.id.tab_no_network_tips_view);
    assertEquals(View.VISIBLE, error.getVisibility());
    // A null pager adapter shows the tabs were never built.
    assertEquals(null, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter());

    // Once the server holds the user, Retry shows the page.
    server.routes(UserRoutes.class).addUser("nobody9", "Nobody", "", false);
    // Retry sends the request again; the user now exists, so the error view hides and the header
    // fills in.
    error.findViewById(R.id.retry_btn).performClick();
    settle();
    assertEquals(View.GONE, error.getVisibility());
    assertEquals("Nobody", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
  }
}
