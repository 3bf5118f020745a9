/*
 * Follows a reply on a user's message board from seeding to display under Robolectric. A message
 * with two comments is placed on a class-wide FeedApiServer, the user signs in from the Me tab,
 * and one comment is answered through the reply sheet's input bar. The test then reads the sent
 * text on the server, the analytics events a track listener gathered, and the span the reply list
 * renders. The server starts once per class because its host must be set before sign-in reads it.
 * The last step clicks the span and checks the user page it opens.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static com.qualevik.premium.feature.me.MessageBoardTest.holder;
import static com.qualevik.premium.feature.me.MessageBoardTest.openBoard;
import static com.qualevik.premium.feature.me.PersonalPageTest.pointAt;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.SensorsTrackerManager;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment;
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;
import com.qualevik.premium.feature.span.ReplyUserSpan;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.MessageBoardRoutes;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A reply on a message board carries the answered user's name, shown as a span that opens the
 * user; the board's analytics report the comments shown and the reply sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReplyNameTest {
  /**
   * Static so the class-level start and stop reach it; every test in the class shares it.
   */
  private static FeedApiServer server;

  /** The server is pointed at before the application starts (sign-in reads it then). */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // The host is given as address and port without a scheme; the port is only known after start.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void aReplyShowsTheAnsweredNameAsASpanThatOpensTheUser() throws Exception {
    pointAt(server);
    MessageBoardRoutes boards = server.routes(MessageBoardRoutes.class);
    // The message belongs to u3; its id is kept to match the analytics events later.
    long post = boards.addMessage("u3", "Which dish next?");
    // Two top-level comments (no parent, hence null) from Sam and Kim give the reply sheet two
    // rows to tap.
    boards.addComment(post, null, "u1", "Sam", "Ramen");
    boards.addComment(post, null, "u2", "Kim", "Pho");
    Application app = RuntimeEnvironment.getApplication();
    List<JSONObject> events = new CopyOnWriteArrayList<>();
    // Only the properties are kept; the action name is read from them as the action field.
    SensorsTrackerManager.getInstance().addTrackListener((name, props) -> events.add(props));
    // Signs in through the login button on a freshly built main screen, so the reply goes out as a
    // signed-in user.
    signInFromMeTab(app, Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_login_facebook);

    UserMessageBoardFragment board = openBoard("u3");
    // Tapping the message opens its replies in a child fragment of the board, found by its tag.
    holder(board.getRecyclerView(), "Which dish next?").itemView.performClick();
    settle();
    MessageBoardReplyFragment replies = (MessageBoardReplyFragment) board.getChildFragmentManager()
        .findFragmentByTag("MessageBoardReplyFragment");
    RecyclerView list = replies.getView().findViewById(android.R.id.list);

    // A tap on Kim's comment answers it: the answered user's link goes out in front of the text.
    holder(list, "Pho").itemView.performClick();
    settle();
    MessageBoardInputBarFragment bar = (MessageBoardInputBarFragment) replies.getChildFragmentManager()
        .findFragmentByTag("MessageBoardInputBarFragment");
    ((EditText) bar.getView().findViewById(R.id.et_input)).setText("With lime");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // Index 3 of u3's texts: the message and the two comments come first, so the fourth entry is
    // this reply.
    String sent = boards.texts("u3").get(3);
    // The sent text is markup: the @Kim label in brackets, then parameters naming the type, uid u2
    // and name, closed by a parenthesis before the typed words.
    assertTrue(sent, sent.startsWith("[@Kim](type=reply_user&uid=u2&name=Kim") && sent.endsWith(") With lime"));
    // The success event must carry this message's id and some comment id.
    assertTrue(events.toString(), events.stream().anyMatch(e -> "reply.succeed".equals(e.optString("action"))
        && String.valueOf(post).equals(e.optString("message_id")) && !e.optString("comment_id").isEmpty()));
    // Showing the reply list must also have reported an exposure event for the same message.
    assertTrue(events.toString(), events.stream().anyMatch(e -> "message_comment_exposure".equals(e.optString("action"))
        && String.valueOf(post).equals(e.optString("message_id"))));

    // The page shows the reply with the name as a span; a tap on it opens Kim's page.
    for (int i = 0; i < 30 && !texts(list).contains("@Kim With lime"); i++) {
      settle();
    }
    TextView shown = holder(list, "@Kim With lime").itemView.findViewById(R.id.text);
    // Looks for ReplyUserSpan over the whole text; exactly one is expected.
    ReplyUserSpan[] spans = ((Spanned) shown.getText()).getSpans(0, shown.length(), ReplyUserSpan.class);
    assertEquals(1, spans.length);
    // The span ends where @Kim ends, so the link covers the name and none of the reply text.
    assertEquals("@Kim", shown.getText().subSequence(0, ((Spanned) shown.getText()).getSpanEnd(spans[0])).toString());
    // Cleared so the next started activity is the one the span opens.
    shadowOf(app).clearNextStartedActivities();
    spans[0].onClick(shown);
    // follow builds the activity from the intent the span started; that page must list Creator 2
    // among its texts.
    PersonalPageActivity page = PersonalPageTest.follow(shadowOf(app).getNextStartedActivity(), PersonalPageActivity.class);
    assertTrue(texts(page.getWindow().getDecorView()).contains("Creator 2"));
  }
}
