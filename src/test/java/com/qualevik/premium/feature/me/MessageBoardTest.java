/*
 * Tests the message board tab of a user's page under Robolectric against a local server started
 * once per class. Its MessageBoardRoutes both seed messages and comments and record what the app
 * sends. Before each test, the app signs in from the Me tab. openBoard opens a user page by deep
 * link, turns to the third tab and returns the board fragment. Cards are found by their text with
 * holder, card menus through the latest popup, and input bars and reply pages by their fragment
 * tags. After each action settle runs pending work, and await repeats it until the screen shows
 * the server's answer. openBoard and holder are shared with other tests in this package.
 */
package com.qualevik.premium.feature.me;

import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static com.qualevik.premium.feature.me.PersonalPageTest.openLink;
import static com.qualevik.premium.feature.me.PersonalPageTest.pointAt;
import static com.qualevik.premium.feature.me.PersonalPageTest.settle;
import static com.qualevik.premium.feature.me.PersonalPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.PersonalPageActivity;
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment;
import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment;
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment;
import com.qualevik.premium.feature.me.fragment.UserMessageBoardFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.HelpRoutes;
import com.vstatus.premium.stub.MessageBoardRoutes;
import com.vstatus.premium.stub.UserRoutes;
import com.qualevik.premium.feature.comment.ui.widget.FakeInputBarView;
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
import org.robolectric.shadows.ShadowDialog;

/** The message board on a user's page, against the stand-in message board routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageBoardTest {
  private static FeedApiServer server;
  /**
   * The server's message board routes, used both to add content before a board opens and to read
   * back the texts the app sent.
   */
  private static MessageBoardRoutes boards;
  /**
   * Set anew in setUp for each test; menu reads its latest popup through it.
   */
  private Application app;

  /** The server is pointed at before the application starts (sign-in reads it then). */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    boards = server.routes(MessageBoardRoutes.class);
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    // pointAt runs again before every test, ahead of building the home screen and signing in.
    pointAt(server);
    app = RuntimeEnvironment.getApplication();
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Signing in through Facebook from the Me tab means every test acts as a signed-in user.
    signInFromMeTab(app, home, R.id.btn_login_facebook);
  }

  @Test
  public void theBoardShowsItsMessagesAndTakesANewMessageAndAReply() throws Exception {
    UserMessageBoardFragment board = openBoard("c1");
    List<String> shown = texts(board.getView());
    assertTrue(shown.toString(), shown.contains("Tell me which dance comes next!") && shown.contains("The tango")
        && shown.contains("Good idea") && shown.contains("Author"));

    // An empty message is not sent; a written one is, and shows on the board.
    MessageBoardInputBarFragment bar = openInputBar(board);
    // Send is tapped with the field still empty; afterwards the server's texts for c1 must hold no
    // empty string.
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    assertFalse(boards.texts("c1").contains(""));
    ((EditText) bar.getView().findViewById(R.id.et_input)).setText("Dance salsa next");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // The server has the message once settle returns, but the board can lag, so await retries
    // before the screen is checked.
    assertTrue(boards.texts("c1").contains("Dance salsa next"));
    await(() -> texts(board.getView()).contains("Dance salsa next"));
    assertTrue(texts(board.getView()).contains("Dance salsa next"));

    // A reply to a comment goes under it; the message's reply page lists all its comments.
    holder(board.getRecyclerView(), "The tango").itemView.findViewById(R.id.action_reply).performClick();
    // The reply action opens the input bar fragment found by tag below, now with a hint naming the
    // author of the comment being answered.
    settle();
    bar = (MessageBoardInputBarFragment) board.getChildFragmentManager().findFragmentByTag("MessageBoardInputBarFragment");
    assertEquals("Reply @Sam", ((EditText) bar.getView().findViewById(R.id.et_input)).getHint().toString());
    ((EditText) bar.getView().findViewById(R.id.et_input)).setText("Tango it is");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // The server stores a reply as a mention of the form "[@Sam](type=reply_user…" followed by ")
    // Tango it is". The screen shows the same reply as "@Sam Tango it is".
    assertTrue(boards.texts("c1").stream().anyMatch(t -> t.startsWith("[@Sam](type=reply_user") && t.endsWith(") Tango it is")));

    // Two of the message's five comments show; the card under them opens the reply page with all.
    holder(board.getRecyclerView(), "View all 5 comments").itemView.performClick();
    // The "View all 5 comments" card opens the reply page, found below by its tag in the board's
    // child fragments.
    settle();
    MessageBoardReplyFragment replies = (MessageBoardReplyFragment) board.getChildFragmentManager()
        .findFragmentByTag("MessageBoardReplyFragment");
    // indexOf gives -1 for a missing text, so a missing reply or a missing "Salsa please" makes
    // one of the comparisons below false.
    shown = texts(replies.getView());
    // The reply shows in its comment's thread, after the earlier reply.
    assertTrue(shown.toString(), shown.indexOf("Good idea") < shown.indexOf("@Sam Tango it is")
        && shown.indexOf("@Sam Tango it is") < shown.indexOf("Salsa please"));
  }

  @Test
  public void onesOwnCommentIsDeletedAndAnothersReported() throws Exception {
    // addMessage returns the new post's id, which the comments are added under and which the
    // report must carry.
    long post = boards.addMessage("c2", "Recipe requests here");
    // Of the two comments, the one by "1001" is the one this test deletes through the card menu,
    // and the one by "u1" the one it reports.
    boards.addComment(post, null, "1001", "Mia", "Pasta please");
    boards.addComment(post, null, "u1", "Sam", "Spam spam");
    UserMessageBoardFragment board = openBoard("c2");

    // The card's menu offers delete, and the confirm dialog's OK button sends the deletion.
    menu(holder(board.getRecyclerView(), "Pasta please"), R.id.vg_wrapper_delete);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertFalse(boards.texts("c2").contains("Pasta please"));
    // The server drops the comment first; await then waits for the board to drop it too.
    await(() -> !texts(board.getView()).contains("Pasta please"));
    assertFalse(texts(board.getView()).contains("Pasta please"));

    HelpRoutes feedback = server.routes(HelpRoutes.class);
    menu(holder(board.getRecyclerView(), "Spam spam"), R.id.vg_wrapper_report);
    MessageBoardReportDialogFragment report = null;
    // The loop keeps the last report fragment among the board's child fragments, or null if there
    // is none.
    for (Fragment f : board.getChildFragmentManager().getFragments()) {
      report = f instanceof MessageBoardReportDialogFragment ? (MessageBoardReportDialogFragment) f : report;
    }
    assertNotNull(report);
    ((RadioButton) ((ViewGroup) report.getView().findViewById(R.id.radio_group)).getChildAt(0)).setChecked(true);
    report.getView().findViewById(R.id.button_submit).performClick();
    settle();
    // The last feedback the help routes received must be a spam report naming the post id.
    String posted = feedback.feedbacks().get(feedback.feedbacks().size() - 1);
    assertTrue(posted, posted.startsWith("{\"type\":\"spam\"") && posted.contains("post=" + post));
  }

  @Test
  public void theReplyPageAnswersACommentAndMentionsAFollowedUser() throws Exception {
    UserRoutes users = server.routes(UserRoutes.class);
    // User "1001" follows "c2", so the "@" list below must show exactly one user: "Chef Tom".
    users.addUser("1001", "Mia", "", false);
    users.follow("1001", "c2");
    // The message goes on u3's board, with one comment by Sam that the test answers.
    long post = boards.addMessage("u3", "Which dish next?");
    boards.addComment(post, null, "u1", "Sam", "Ramen");
    UserMessageBoardFragment board = openBoard("u3");
    holder(board.getRecyclerView(), "Which dish next?").itemView.performClick();
    settle();
    MessageBoardReplyFragment replies = (MessageBoardReplyFragment) board.getChildFragmentManager()
        .findFragmentByTag("MessageBoardReplyFragment");

    // A tap on a comment answers it; the answer goes under it on the page and to the server.
    holder(find(replies.getView(), RecyclerView.class), "Ramen").itemView.performClick();
    settle();
    MessageBoardInputBarFragment bar = (MessageBoardInputBarFragment) replies.getChildFragmentManager()
        .findFragmentByTag("MessageBoardInputBarFragment");
    // Tapping the comment sets up the reply page's input bar to answer Sam.
    assertEquals("Reply @Sam", ((EditText) bar.getView().findViewById(R.id.et_input)).getHint().toString());
    ((EditText) bar.getView().findViewById(R.id.et_input)).setText("With egg");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // With the message and Sam's comment stored before it, the answer is the third text stored for
    // u3.
    assertTrue(boards.texts("u3").get(2), boards.texts("u3").get(2).endsWith(") With egg"));
    await(() -> texts(replies.getView()).contains("@Sam With egg"));
    List<String> shown = texts(replies.getView());
    // The indexOf of "Ramen" must be at least 0 so that a missing comment cannot pass the order
    // check.
    assertTrue(shown.toString(), shown.indexOf("Ramen") >= 0 && shown.indexOf("Ramen") < shown.indexOf("@Sam With egg"));

    // The bar's "@" lists the users one follows; the picked one is mentioned in the comment sent.
    FakeInputBarView fake = replies.getView().findViewById(R.id.fake_input_bar);
    ((ViewGroup) fake).getChildAt(1).performClick();
    // The bar's second child opens the list of users one follows as the latest dialog.
    settle();
    AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
    // The list fills only after the following list loads, so the test waits for any row before
    // asserting exactly one.
    await(() -> pick.getListView().getAdapter().getCount() > 0);
    assertEquals(1, pick.getListView().getAdapter().getCount());
    shadowOf(pick.getListView()).performItemClick(0);
    // Picking row 0 puts the mention of that user into the fake bar's text.
    settle();
    assertTrue(fake.getText().toString(), fake.getText().toString().contains("@Chef Tom"));
    ((ViewGroup) fake).getChildAt(2).performClick();
    // The bar's third child sends the comment with the mention, which is then stored as u3's
    // fourth text.
    settle();
    String sent = boards.texts("u3").get(3);
    assertTrue(sent, sent.contains("Chef Tom"));
    await(() -> texts(replies.getView()).stream().anyMatch(t -> t.contains("@Chef Tom")));
    assertTrue(texts(replies.getView()).toString(), texts(replies.getView()).stream().anyMatch(t -> t.contains("@Chef Tom")));
  }

  @Test
  @Config(qualifiers = "w360dp-h1600dp")
  public void aBoardWhoseFirstPageFitsTheScreenShowsItsNextPage() throws Exception {
    // Thirteen messages on a 1600 dp tall screen let the first page fit on screen; "Board note 13"
    // shows only if the board loads its next page without a scroll.
    for (int i = 1; i <= 13; i++) {
      boards.addMessage("u4", "Board note " + i);
    }
    // The board's first page loads beside the Activity tab, before its own tab shows.
    ViewPager pager = openLink("phoenix://home.local/user_page?uid=u4", PersonalPageActivity.class).findViewById(R.id.view_pager);
    // The pager stops at tab 1 and settles there before moving to the board on tab 2.
    pager.setCurrentItem(1, false);
    settle();
    pager.setCurrentItem(2, false);
    await(() -> texts(pager).contains("Board note 13"));
    assertTrue(texts(pager).toString(), texts(pager).containsAll(List.of("Board note 1", "Board note 13")));
  }

  /** Settles until the condition holds (a loaded machine answers slowly), at most about a minute. */
  private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // At most 30 settle passes. The loop returns quietly if the condition still fails, so each
    // caller asserts again afterwards.
    for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
      settle();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return (T) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  public static UserMessageBoardFragment openBoard(String uid) throws Exception {
    PersonalPageActivity page = openLink("phoenix://home.local/user_page?uid=" + uid, PersonalPageActivity.class);
    ViewPager pager = page.findViewById(R.id.view_pager);
    // The board is the pager's third page, at index 2.
    pager.setCurrentItem(2, false);
    settle();
    // The board fragment is a child of the page's first fragment, so it is looked up in that
    // fragment's child manager rather than the activity's.
    for (Fragment child : page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
      if (child instanceof UserMessageBoardFragment) {
        return (UserMessageBoardFragment) child;
      }
    }
    throw new AssertionError("no board");
  }

  private static MessageBoardInputBarFragment openInputBar(UserMessageBoardFragment board) throws Exception {
    ((ViewGroup) board.getView().findViewById(R.id.fake_input_bar)).getChildAt(0).performClick();
    settle();
    return (MessageBoardInputBarFragment) board.getChildFragmentManager().findFragmentByTag("MessageBoardInputBarFragment");
  }

  /** Picks the item of the card's menu. */
  private void menu(RecyclerView.ViewHolder holder, int item) throws Exception {
    // The card's more button opens a popup, and the application's latest popup is taken as that
    // menu.
    holder.itemView.findViewById(R.id.iv_action_more).performClick();
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    popup.getContentView().findViewById(item).performClick();
    settle();
  }

  static RecyclerView.ViewHolder holder(RecyclerView list, String text) {
    // Only the rows currently attached to the list are searched. If none holds the text, the
    // failure message lists every text the list shows.
    for (int i = 0; i < list.getChildCount(); i++) {
      RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
      if (texts(holder.itemView).contains(text)) {
        return holder;
      }
    }
    throw new AssertionError(text + " not in " + texts(list));
  }
}
