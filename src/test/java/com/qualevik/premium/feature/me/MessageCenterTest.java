/*
 * Exercises the notification list end to end under Robolectric. A single local API server is
 * started for the whole class, and its host is written into the app's config. The main test signs
 * in and then seeds comments, stars, pins, board messages, uploads with review results, a remote
 * guide config, a topic pin and official messages through the server's route objects. It then
 * opens the list by its app link. Each expected card is located by its text and tapped, and the
 * test checks which screen starts and which query value it carries. The other test opens the same
 * link without signing in and expects the error view.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static com.qualevik.premium.feature.me.PersonalPageTest.pointAt;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static com.qualevik.premium.feature.topic.ui.TopicCardsTest.list;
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import app.core.NotificationClickSpan;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.mixedlist.ui.PUGCCommonMixedListActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.CommentRoutes;
import com.vstatus.premium.stub.MessageBoardRoutes;
import com.vstatus.premium.stub.MessageRoutes;
import com.vstatus.premium.stub.TopicRoutes;
import com.vstatus.premium.stub.UgcRoutes;
import app.core.LocalConfigTest;
import com.qualevik.premium.feature.share.ShareSheetTest;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message center (the link /list/notification) against the stand-in message routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageCenterTest {
  /**
   * Static and started once in startServer, so it is shared by every test in the class and
   * outlives each per-test application.
   */
  private static FeedApiServer server;
  private Application app;

  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // Only sets the host; the cached URL fields are rewritten by pointAt in setUp.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    // Repeated per test because the app's URL fields are process-wide, and another test class may
    // have written them.
    pointAt(server);
    app = RuntimeEnvironment.getApplication();
  }

  @Test
  public void theCenterShowsEachKindOfMessageAndATapOpensItsScreen() throws Exception {
    // The list request is made as the signed-in user; without sign-in the center shows the error
    // view instead.
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    signInFromMeTab(app, home, R.id.btn_login_facebook);
    // Mention markup naming uid 1001, the signed-in account, so texts containing it become mention
    // cards for that account.
    String mia = "[@Mia](type=mention_user&uid=1001&name=Mia)";
    CommentRoutes comments = server.routes(CommentRoutes.class);
    // Keeps the new top-level comment's id; the reply, both stars and the final comment_id check
    // all refer to it.
    String mine = comments.add("2", null, null, "1001", "Mia", "Nice video");
    comments.add("2", mine, mine, "c2", "Chef Tom", "Thanks Mia");
    // Two stars on the same comment make one card that names the first starrer plus " and 1
    // other", which the last block looks up.
    comments.star(mine, "c1");
    comments.star(mine, "u3");
    comments.add("1", null, null, "c1", "Dance Queen", "Look " + mia);
    comments.pin(comments.add("3", null, null, "1001", "Mia", "Best one yet"));
    MessageBoardRoutes boards = server.routes(MessageBoardRoutes.class);
    boards.addMessage("1001", "c2", "Chef Tom", "Hi Mia!");
    // Keeps the id of the message uid 1001 left on c1's board; the reply, pin and like below
    // target it, giving cards that open c1's page.
    long left = boards.addMessage("c1", "1001", "Mia", "Love your dances");
    boards.addComment(left, null, "u1", "Sam", "Me too");
    boards.pin(left);
    boards.like(left, "u2", "Creator 2");
    boards.addComment(1, null, "u3", "Creator 3", "Ask " + mia);
    UgcRoutes uploads = server.routes(UgcRoutes.class);
    uploads.addVideo("c2", "Cooking with " + mia);
    // The table expects the uploads added here to get ids 401 and 402, in the order they are
    // added.
    uploads.like(uploads.addVideo("1001", "My first clip").id, "c1", "Dance Queen");
    // Two failed reviews: the conversion failure card opens the uploader's page, and the audit
    // failure card opens the guide page.
    uploads.review(uploads.addVideo("1001", "Second clip").id, "CONVERT_FAIL", "The file can't be converted");
    uploads.review(uploads.addVideo("1001", "Third clip").id, "AUDIT_FAIL", "Music not allowed");
    // Fetched remote config holding a guide URL for language en; its topic query value is what the
    // audit failure card's tap must carry.
    ShareSheetTest.fetchConfig(server, app,
        "{\"KEY_UGC_GUIDE_URLS_CONFIG\":\"{\\\"ugc_guide_urls\\\":[{\\\"language\\\":\\\"en\\\",\\\"url\\\":\\\"https://help.example/ugc?topic=music\\\"}]}\"}");
    TopicRoutes topics = server.routes(TopicRoutes.class);
    topics.addVideo(1, 30, "Mia dances", "1001", "Mia", 5);
    topics.pin(1, 30);
    MessageRoutes messages = server.routes(MessageRoutes.class);
    // One official message with no user id and one addressed to 1001; both are expected in the
    // list.
    messages.addOfficialMessage(null, "New topics this week", "phoenix://home.local/topic/detail?id=2&name=cooking");
    messages.addOfficialMessage("1001", "Your badge is ready", "phoenix://home.local/user_page?uid=1001");

    Activity center = open("phoenix://home.local/list/notification");
    RecyclerView list = list(center.getWindow().getDecorView());
    // Each message's card: a text it shows, the screen its tap opens with a parameter of its link,
    // and the name its sender shows by and the uploader's name and title the detail of the upload it
    // opens shows, and the user whose page the title's mention opens.
    String[][] cards = {
        {"Thanks Mia", "PUGCVideoDetailActivity", "videoId", "2"},
        {"Liked your comment: Nice video", "PUGCVideoDetailActivity", "videoId", "2"},
        {"mentioned you in a comment", "PUGCVideoDetailActivity", "videoId", "1"},
        {"Hot comment! Your comment is hot: Best one yet", "PUGCVideoDetailActivity", "videoId", "3"},
        {"Hi Mia!", "PersonalPageActivity", "uid", "1001"},
        {"Me too", "PersonalPageActivity", "uid", "c1"},
        {"pinned your message", "PersonalPageActivity", "uid", "c1", "Dance Queen"},
        {"liked your message", "PersonalPageActivity", "uid", "c1"},
        {"mentioned you", "PersonalPageActivity", "uid", "c1"},
        {"mentioned you in a video", "PUGCVideoDetailActivity", "videoId", "401", "Chef Tom", "Chef Tom, Cooking with @Mia", "1001"},
        {"liked your video", "PUGCVideoDetailActivity", "videoId", "402", "Dance Queen", "Mia, My first clip"},
        {"The file can't be converted", "PersonalPageActivity", "uid", "1001"},
        {"Music not allowed", "PUGCWebViewActivity", "topic", "music"},
        {"Your video is pinned on the topic # Dance", "TopicDetailActivity", "id", "1"},
        {"New topics this week", "TopicDetailActivity", "id", "2"},
        {"Your badge is ready", "PersonalPageActivity", "uid", "1001"}};
    // Example: for the seven-column row with videoId 401, the card must also show the sender's
    // name, the detail screen must show the uploader and title, and the title's mention must open
    // uid 1001.
    for (String[] card : cards) {
      RecyclerView.ViewHolder shown = holder(list, card[0]);
      // Rows with fewer than five columns have no name to check, so the length test short-circuits
      // before reading card[4].
      assertTrue(texts(shown.itemView).toString(), card.length < 5 || texts(shown.itemView).contains(card[4]));
      shown.itemView.performClick();
      // getNextStartedActivity takes the intent off the queue, so each tap's intent is consumed
      // before the next card is tapped.
      Intent opened = shadowOf(app).getNextStartedActivity();
      // The match is on the simple class name after a dot, so screens that are not imported, such
      // as the web view and topic detail, can still be checked.
      assertTrue(card[0] + ": " + opened, opened.getComponent().getClassName().endsWith("." + card[1]));
      assertEquals(card[0], card[3], opened.getData().getQueryParameter(card[2]));
      if (card.length > 5) {
        // Only rows with a detail-screen text build that screen from the started intent; settle
        // lets its requests finish before its texts are read.
        Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, opened).setup().get();
        settle();
        String shownTexts = texts(detail.getWindow().getDecorView()).toString();
        assertTrue(shownTexts, shownTexts.contains(card[5]));
        if (card.length > 6) {
          TextView title = detail.findViewById(R.id.title);
          ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
          Intent user = shadowOf(app).getNextStartedActivity();
          assertEquals(PersonalPageActivity.class.getName(), user.getComponent().getClassName());
          assertEquals(card[6], user.getData().getQueryParameter("uid"));
        }
        // Finished before the next card so its screen does not linger while later cards are
        // checked.
        detail.finish();
      }
    }
    // All the messages came in one page: the list ends with its last card, no loading footer.
    assertEquals(cards.length, list.getAdapter().getItemCount());

    // The stars' "and 1 other" opens the starred comment's card list.
    TextView others = holder(list, " and 1 other").itemView.findViewById(R.id.tv_hypertext);
    ClickableSpan[] spans = ((Spanned) others.getText()).getSpans(0, others.length(), ClickableSpan.class);
    assertTrue(spans[0] instanceof NotificationClickSpan);
    // The click goes through the span itself, not the card, so the comment's list opens rather
    // than the video detail.
    spans[0].onClick(others);
    Intent stream = shadowOf(app).getNextStartedActivity();
    assertEquals(PUGCCommonMixedListActivity.class.getName(), stream.getComponent().getClassName());
    assertEquals(mine, stream.getData().getQueryParameter("comment_id"));
    // Drops the fetched guide config so it does not carry over to later tests in the process.
    LocalConfigTest.forgetFetchedConfig(app);
  }

  @Test
  public void signedOutTheRequestIsRefusedAndTheCenterShowsTheErrorView() throws Exception {
    // No sign-in happens in this test, so the request goes out as a signed-out user.
    Activity center = open("phoenix://home.local/list/notification");
    // The list gives way to the network error view.
    assertTrue(center.findViewById(R.id.list_no_network_tips_view).isShown());
    // list returns null when no RecyclerView is found under the decor view.
    assertTrue(list(center.getWindow().getDecorView()) == null);
  }

  /**
   * The link entry decides the target screen, so the class is taken from the started intent's
   * component and loaded by name.
   */
  private Activity open(String uri) throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
        .asSubclass(Activity.class), started).setup().get();
    settle();
    return activity;
  }

  /** The card showing text, scrolled into view. */
  private static RecyclerView.ViewHolder holder(RecyclerView list, String text) {
    // Each pass first searches the attached children, then scrolls to position p and idles the
    // looper 50 ms so new rows are laid out. The bound is inclusive, so the last scroll is still
    // searched before the error is thrown.
    for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
      for (int i = 0; i < list.getChildCount(); i++) {
        if (texts(list.getChildAt(i)).contains(text)) {
          return list.getChildViewHolder(list.getChildAt(i));
        }
      }
      list.scrollToPosition(p);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    throw new AssertionError(text + " not in the list");
  }
}
