/*
 * Drives the app under Robolectric against a local FeedApiServer: it opens the home screen, taps a
 * card into the video detail screen, opens that screen's comment popup, and then checks both the
 * views and what the server's CommentRoutes recorded. One static server starts per class, and
 * every test re-points the app's host fields at it with pointAt before any activity is built. The
 * package-visible helpers (pointAt, openComments, openInputBar, holderWithText, settle, texts,
 * shown) are reused by the other comment tests. settle and await advance the main looper in 100 ms
 * steps and also sleep in real time, so work on other threads can finish and post its results
 * back.
 */
package com.qualevik.premium.feature.comment;

import static com.qualevik.premium.feature.login.LoginTest.signInFromMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CommentCardData;
import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.detail.ui.viewholder.ImmersivePlaybackViewHolder;
import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.login.ui.activity.LoginActivity;
import com.qualevik.premium.feature.me.MessageBoardTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.AccountRoutes;
import com.vstatus.premium.stub.CommentRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.MessageBoardRoutes;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import app.core.ApiUrls;
import app.core.CardListsTest;
import app.core.TopicApi;
import app.core.CommentApiService;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The comment popup of the detail screen's comment button, against the stand-in comment routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CommentPopupTest {
  /**
   * Shared by every test of the class; it is started in startServer and stopped in stopServer.
   */
  private static FeedApiServer server;
  /**
   * The comment route handler of the server; tests read from it the comment texts, likes, pins and
   * reports it received, keyed by video or comment id.
   */
  private static CommentRoutes comments;
  private Application app;

  /** The server is pointed at before the application starts (sign-in reads it then). */
  @BeforeClass
  public static void startServer() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    comments = server.routes(CommentRoutes.class);
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    // Runs before each test, so that the activities built in the test reach this class's server
    // and not one left in the static fields by another class.
    pointAt(server);
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    // theCreatorLikesPinsDeletesAndReportsComments sets this property to pick its account;
    // clearing it keeps that account out of later tests in the same JVM.
    System.clearProperty("signin.user");
  }

  /**
   * Points the API host at the server; the comment API's base URL (and the app's) is read once a
   * process, and an earlier test's server may have set it.
   */
  static void pointAt(FeedApiServer server) throws Exception {
    String host = "127.0.0.1:" + server.getPort();
    ApiConfig.setHost(host);
    // Unsafe is reached through its private singleton field, because its constructor is private.
    Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
    Object[][] fields = {{ApiUrls.class, "HOST", host}, {ApiUrls.class, "BASE_URL", "http://" + host},
        {CommentApiService.ServiceUrls.class, "baseUrl", ApiUrls.getApiUrl() + "/em-comment/"},
        {TopicApi.ApiUrlHolder.getClass(), "onlineApiUrl", "http://" + host}};
    for (Object[] value : fields) {
      Field f = ((Class<?>) value[0]).getDeclaredField((String) value[1]);
      // Writing at the field's static base and offset replaces the value even when the field is
      // static final, which Field.set would refuse.
      unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), value[2]);
    }
  }

  @Test
  public void theCommentsShowWithRepliesMoreRepliesLoadAndAPostedCommentAndReplyShow() throws Exception {
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Signs in first, because a signed-out like or post only opens LoginActivity (see
    // signedOutALikeOrAPostAsksForSignIn).
    signInFromMeTab(app, home, R.id.btn_login_facebook);
    // The card at position 1 leads to the video whose comments the server keeps under "2". The
    // five seeded texts are "Great moves!", "Agreed", "Me too", "Again please" and "Where is
    // this?".
    CommentPopupFragment popup = openComments(1);
    List<String> texts = texts(popup.getView());
    assertTrue(texts.toString(), texts.contains("Great moves!") && texts.contains("Agreed")
        && texts.contains("View 2 more replies") && texts.contains("Where is this?"));
    // "Me too" is one of the replies folded behind the "View 2 more replies" row until that row is
    // tapped.
    assertFalse(texts.toString(), texts.contains("Me too"));

    // The tap loads the two folded replies. After settle they show, and the expander row is gone.
    holderWithText(popup, "View 2 more replies").itemView.performClick();
    settle();
    texts = texts(popup.getView());
    assertTrue(texts.toString(), texts.contains("Me too") && texts.contains("Again please"));
    assertFalse(texts.toString(), texts.contains("View 2 more replies"));

    // An empty comment is not sent; a written one is, and goes on top of the list.
    CommentInputBarFragment bar = openInputBar(popup);
    // Taps send while the text field is still empty.
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // The count is still the five seeded texts, so the empty send reached the server with nothing.
    assertEquals(5, comments.texts("2").size());
    ((EditText) bar.getView().findViewById(R.id.edit_comment)).setText("Nice video");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    assertTrue(comments.texts("2").contains("Nice video"));
    // After a successful post the input bar fragment is removed from the popup.
    assertNull(popup.getChildFragmentManager().findFragmentByTag("CommentInputBarFragment"));
    // The new comment is bound at adapter position 0, which is the top of the list.
    assertEquals("Nice video", ((TextView) popup.getRecyclerView().findViewHolderForAdapterPosition(0)
        .itemView.findViewById(R.id.text)).getText().toString());

    // A reply (a tap on a comment) goes under the comment it answers.
    popup.getRecyclerView().scrollToPosition(popup.getAdapter().getItemCount() - 1);
    settle();
    holderWithText(popup, "Where is this?").itemView.performClick();
    settle();
    bar = (CommentInputBarFragment) popup.getChildFragmentManager().findFragmentByTag("CommentInputBarFragment");
    ((EditText) bar.getView().findViewById(R.id.edit_comment)).setText("In Lisbon");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // Adds null for cards that are not comments, so that indexes in this list match adapter
    // positions.
    List<String> contents = new ArrayList<>();
    for (Card card : popup.getAdapter().getCards()) {
      contents.add(card.data instanceof CommentCardData
          ? ((CommentCardData) card.data).getCommentDetailInfo().getComment().content : null);
    }
    // The reply card comes directly after the comment it answers. Its stored content ends with ")
    // In Lisbon" because the sent text starts with a reply-user link (see CommentReplyNameTest).
    assertTrue(contents.toString(), contents.get(contents.indexOf("Where is this?") + 1).endsWith(") In Lisbon"));
  }

  @Test
  public void theCreatorLikesPinsDeletesAndReportsComments() throws Exception {
    // Video 1's creator signs in.
    server.routes(AccountRoutes.class).add("u1", 1, "creator1").nickname = "Sam";
    // Set before sign-in, so that the sign-in below becomes the account added above; tearDown
    // clears it.
    System.setProperty("signin.user", "creator1");
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    signInFromMeTab(app, home, R.id.btn_login_facebook);
    // The card at position 0 leads to the video keyed "1" on the server.
    CommentPopupFragment popup = openComments(0);

    RecyclerView.ViewHolder liked = holderWithText(popup, "Great moves!");
    // The first tap records a like by u1 on comment "1", and the row then shows "♥ 1 liked".
    liked.itemView.findViewById(R.id.comment_like).performClick();
    settle();
    assertTrue(comments.starredBy("1").contains("u1"));
    assertTrue(texts(popup.getView()).contains("♥ 1 liked"));
    // Looks up the holder again, because the rebind after the like may place the comment in
    // another holder. This second tap takes the like back, so the row shows "♥ 0".
    holderWithText(popup, "Great moves!").itemView.findViewById(R.id.comment_like).performClick();
    settle();
    assertTrue(comments.starredBy("1").isEmpty());
    assertTrue(texts(popup.getView()).contains("♥ 0"));

    // Pinned, the second comment comes first; unpinned, it goes back.
    menu(popup, "Where is this?", R.string.menu_pin);
    // The server records comment id "5", which is "Where is this?", as pinned on video "1".
    assertEquals("5", comments.pinned("1"));
    assertEquals(0, holderWithText(popup, "Where is this?").getAdapterPosition());
    menu(popup, "Where is this?", R.string.menu_unpin);
    assertNull(comments.pinned("1"));
    // After the unpin, the first comment is back at adapter position 0.
    assertEquals(0, holderWithText(popup, "Great moves!").getAdapterPosition());

    // Deleting a comment takes its replies along.
    menu(popup, "Great moves!", R.string.menu_delete);
    // Deleting asks for confirmation in an AlertDialog, and the positive button confirms.
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    // Only "Where is this?" is left on the server: its reply "Agreed" went along with "Great
    // moves!".
    assertEquals(List.of("Where is this?"), comments.texts("1"));
    List<String> texts = texts(popup.getView());
    assertFalse(texts.toString(), texts.contains("Great moves!") || texts.contains("Agreed"));

    menu(popup, "Where is this?", R.string.menu_report);
    // The report dialog is a child fragment of the popup, so the loop scans the popup's child
    // fragments for it.
    CommentReportDialogFragment report = null;
    for (Fragment f : popup.getChildFragmentManager().getFragments()) {
      if (f instanceof CommentReportDialogFragment) {
        report = (CommentReportDialogFragment) f;
      }
    }
    assertNotNull(report);
    RadioGroup reasons = report.getView().findViewById(R.id.radio_group);
    // Tapping the first reason sends the report at once; the server keeps it under comment id "5"
    // as "spam".
    reasons.getChildAt(0).performClick();
    settle();
    assertEquals("spam", comments.reports().get("5"));
  }

  @Test
  public void signedOutALikeOrAPostAsksForSignIn() throws Exception {
    // Nothing in this test signs in.
    CommentPopupFragment popup = openComments(1);
    holderWithText(popup, "Great moves!").itemView.findViewById(R.id.comment_like).performClick();
    // A like while signed out starts LoginActivity.
    Intent login = shadowOf(app).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    CommentInputBarFragment bar = openInputBar(popup);
    ((EditText) bar.getView().findViewById(R.id.edit_comment)).setText("Hello");
    bar.getView().findViewById(R.id.btn_send).performClick();
    settle();
    // The send also starts LoginActivity, and "Hello" never reaches the server.
    assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertFalse(comments.texts("2").contains("Hello"));
  }

  @Test
  public void bubbleCommentsFloatOverThePlayingVideoInTurn() throws Exception {
    // Opens the detail screen of the home card at position 1 without opening the comment popup.
    Activity detail = openDetail(1);
    // Takes the first RecyclerView that is shown in the detail window; its position 0 is the
    // playing page.
    RecyclerView pages = shown(detail.getWindow().getDecorView(), RecyclerView.class);
    ImmersivePlaybackViewHolder page = (ImmersivePlaybackViewHolder) pages.findViewHolderForAdapterPosition(0);
    await(() -> page.getBubbleView() != null);
    // The bubble reads "author: text", starting with the first comment.
    assertEquals("Dance Queen: Great moves!", page.getBubbleView().getText().toString());
    // Waits until the bubble moves off the first comment; the next one is "Chef Tom: Agreed".
    await(() -> !page.getBubbleView().getText().toString().endsWith("Great moves!"));
    assertEquals("Chef Tom: Agreed", page.getBubbleView().getText().toString());
    // A tap on the bubble opens the comment popup, which is added under the tag "comment_popup" to
    // the first fragment's child manager.
    page.getBubbleView().performClick();
    settle();
    Fragment list = ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
    assertNotNull(list.getChildFragmentManager().findFragmentByTag("comment_popup"));
  }

  @Test
  public void theDebugPanelsTranslateSwitchShowsCommentBoardAndTopicPagesTranslatedAndThenAsFetched() throws Exception {
    // Adds two comments to video "3", which is the home card at position 2 that openComments(2)
    // opens.
    comments.add("3", null, null, "u1", "Sam", "So cute");
    comments.add("3", null, null, "c2", "Chef Tom", "Love it");
    server.routes(MessageBoardRoutes.class).addMessage("u1", "Hello there");
    server.routes(MessageBoardRoutes.class).addMessage("u1", "More dances please");
    // Each click on the debug toggle flips translation. The loop clicks it once per pass, and the
    // assertions expect it on in the first pass and off in the second.
    View toggle = Robolectric.buildActivity(PUGCDragonActivity.class).setup().get().findViewById(R.id.toggle_enable_translate);
    // In the first pass mark is "[en] ", so translated text is expected. In the second pass mark
    // is empty, so the text is expected as fetched.
    for (String mark : new String[] {"[en] ", ""}) {
      toggle.performClick();
      List<String> shown = texts(openComments(2).getView());
      assertTrue(shown.toString(), shown.contains(mark + "So cute") && shown.contains(mark + "Love it"));
      // The board's messages keep their text; a translation line goes under each.
      List<String> board = texts(MessageBoardTest.openBoard("u1").getView());
      assertTrue(board.toString(), board.contains("Hello there") && board.contains("More dances please"));
      // Only the added translation lines start with "[en] ". They are sorted so the check does not
      // depend on the order of the messages.
      assertEquals(mark.isEmpty() ? List.of() : List.of("[en] Hello there", "[en] More dances please"),
          board.stream().filter(t -> t.startsWith("[en] ")).sorted().collect(Collectors.toList()));
      // So do a topic's video cards.
      List<String> grid = texts(CardListsTest.open("phoenix://home.local/topic/detail?id=1&name=dance").getWindow().getDecorView());
      // The card title always stays. When mark is empty the second contains repeats the first, and
      // no "[en] " line may appear.
      assertTrue(grid.toString(), grid.contains("Dance move 8") && grid.contains(mark + "Dance move 8")
          && grid.stream().anyMatch(t -> t.startsWith("[en] ")) == !mark.isEmpty());
    }
  }

  /** Runs the main thread until the condition holds; bubbles come on a timer of real time. */
  private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // Gives up after at most 100 rounds, which is about 10 s of looper time and 10 s of real
    // sleep. It does so quietly, and the caller's next assertion then fails.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
  }

  /** Opens the home screen and taps its card at position. */
  private static Activity openDetail(int position) throws Exception {
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Lets the home list load before a holder is looked up.
    settle();
    RecyclerView list = shown(home.getWindow().getDecorView(), RecyclerView.class);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    // Under Robolectric the tap only records the intent, so the detail activity is built from it
    // by hand.
    Intent next = shadowOf(home).getNextStartedActivity();
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, next).setup().get();
    settle();
    return detail;
  }

  /** Opens the detail screen of the home card at position and its comments. */
  static CommentPopupFragment openComments(int position) throws Exception {
    Activity detail = openDetail(position);
    detail.findViewById(R.id.comment_count).performClick();
    settle();
    // The detail's first fragment holds the popup as a child fragment tagged "comment_popup".
    Fragment page = ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
    return (CommentPopupFragment) page.getChildFragmentManager().findFragmentByTag("comment_popup");
  }

  static CommentInputBarFragment openInputBar(CommentPopupFragment popup) throws Exception {
    // The popup shows a placeholder bar; clicking its first child opens the real
    // CommentInputBarFragment.
    ViewGroup bar = popup.getView().findViewById(R.id.fake_input_bar);
    bar.getChildAt(0).performClick();
    settle();
    return (CommentInputBarFragment) popup.getChildFragmentManager().findFragmentByTag("CommentInputBarFragment");
  }

  /** Picks the item of the comment's menu. */
  private static void menu(CommentPopupFragment popup, String comment, int item) throws Exception {
    holderWithText(popup, comment).itemView.findViewById(R.id.comment_more).performClick();
    // performIdentifierAction returns false when no handled item has this id, and the assertion
    // turns that into a failure.
    assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
    settle();
  }

  static RecyclerView.ViewHolder holderWithText(CommentPopupFragment popup, String text) {
    RecyclerView list = popup.getRecyclerView();
    // Searches only the attached child views, so a row that was scrolled off cannot be found.
    for (int i = 0; i < list.getChildCount(); i++) {
      RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
      // Matches when a visible TextView in the row has exactly this text.
      if (texts(holder.itemView).contains(text)) {
        return holder;
      }
    }
    // Fails and lists every visible text in the list, to show what was there instead.
    throw new AssertionError(text + " not in " + texts(list));
  }

  static void settle() throws InterruptedException {
    // Thirty rounds give 3 s of looper time and about 0.9 s of real sleep.
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }

  static <T extends View> T shown(View view, Class<T> type) {
    // isShown requires this view and all its ancestors to be visible. The search is depth-first
    // and returns the first match in child order.
    if (type.isInstance(view) && view.isShown()) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = shown(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    // Skips INVISIBLE and GONE views with their whole subtree. Ancestors above the start view are
    // not checked.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // An EditText is a TextView too, so its typed text is collected; its hint is not.
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
