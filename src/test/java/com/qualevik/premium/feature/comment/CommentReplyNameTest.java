/*
 * Signs in, opens the comments of the home card at position 1 through CommentPopupTest's helpers,
 * and answers "Where is this?". The test then checks the input hint, the reply-user link at the
 * front of the text the server received, the single ReplyUserSpan in the shown reply, and that
 * clicking the span opens the personal page of the answered user.
 */
package com.qualevik.premium.feature.comment;

import static com.qualevik.premium.feature.comment.CommentPopupTest.pointAt;
import static com.qualevik.premium.feature.comment.CommentPopupTest.settle;
import static com.qualevik.premium.feature.comment.CommentPopupTest.holderWithText;
import static com.qualevik.premium.feature.comment.CommentPopupTest.openComments;
import static com.qualevik.premium.feature.comment.CommentPopupTest.texts;
import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.PersonalPageTest;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.span.ReplyUserSpan;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.CommentRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reply in the comment popup carries the answered user's name, shown as a span whose tap opens the user's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CommentReplyNameTest {
  /**
   * Started once for the class and stopped in stopServer.
   */
  private static FeedApiServer server;

  /** The server is pointed at before the application starts (sign-in reads it then). */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void aReplyShowsTheAnsweredNameAsASpanThatOpensTheUser() throws Exception {
    // Re-points the static API fields at this class's server before any activity is built.
    pointAt(server);
    Application app = RuntimeEnvironment.getApplication();
    signInFromMeTab(app, Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_login_facebook);
    CommentPopupFragment popup = openComments(1);
    RecyclerView list = popup.getRecyclerView();

    // A tap on Creator 3's comment answers it: the answered user's link goes out in front of the text.
    list.scrollToPosition(popup.getAdapter().getItemCount() - 1);
    settle();
    holderWithText(popup, "Where is this?").itemView.performClick();
    settle();
    CommentInputBarFragment bar = (CommentInputBarFragment) popup.getChildFragmentManager()
        .findFragmentByTag("CommentInputBarFragment");
    EditText input = bar.getView().findViewById(R.id.edit_comment);
    // The hint names the answered user, which shows that the bar is in reply mode.
    assertEquals("Reply @Creator 3", input.getHint().toString());
    input.setText("In Lisbon");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    List<String> sent = server.routes(CommentRoutes.class).texts("2");
    // The last text the server received under "2" is this reply.
    String reply = sent.get(sent.size() - 1);
    // The prefix is a link whose label is "@Creator 3" and whose parameters give the type, the uid
    // "u3" and the name, with the space form-encoded as '+'. The typed text follows after ") ".
    assertTrue(reply, reply.startsWith("[@Creator 3](type=reply_user&uid=u3&name=Creator+3") && reply.endsWith(") In Lisbon"));

    // The list shows the reply with the name as a span; a tap on it opens Creator 3's page.
    TextView text = holderWithText(popup, "@Creator 3 In Lisbon").itemView.findViewById(R.id.text);
    // Exactly one ReplyUserSpan must cover the text.
    ReplyUserSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ReplyUserSpan.class);
    assertEquals(1, spans.length);
    // Clears the activities started earlier, such as by sign-in, so that the next started activity
    // is the one from the span's click.
    shadowOf(app).clearNextStartedActivities();
    spans[0].onClick(text);
    // Hands the span's intent to PersonalPageTest.follow together with the activity class it
    // should lead to.
    Activity page = PersonalPageTest.follow(shadowOf(app).getNextStartedActivity(), PersonalPageActivity.class);
    assertTrue(texts(page.getWindow().getDecorView()).contains("Creator 3"));
  }
}
