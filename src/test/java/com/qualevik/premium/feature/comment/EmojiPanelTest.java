/*
 * Opens the comment input bar, shows its emoji panel, taps emojis and checks the text field, the
 * recent list and the tracked events; then it opens a new bar and checks that the recent emojis
 * were kept. Events are captured by a listener on SensorsTrackerManager, which receives each
 * event's name and property object. The keys helper reads the emoji keys from an EmojiAdapter,
 * which lets the test compare lists in order.
 */
package com.qualevik.premium.feature.comment;

import static com.qualevik.premium.feature.comment.CommentPopupTest.openComments;
import static com.qualevik.premium.feature.comment.CommentPopupTest.openInputBar;
import static com.qualevik.premium.feature.comment.CommentPopupTest.pointAt;
import static com.qualevik.premium.feature.comment.CommentPopupTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.EmojiAdapter;
import app.core.EmojiBean;
import app.core.SensorsTrackerManager;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment;
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The emoji panel of the comment popup's input bar, with the stand-in's emoji page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EmojiPanelTest {
  /**
   * Started once for the class and stopped in stopServer.
   */
  private static FeedApiServer server;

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
  public void tappedEmojisGoInTheTextAndComeFirstAsRecentOnTheNextBarToo() throws Exception {
    // Re-points the static API fields at this class's server before any activity is built.
    pointAt(server);
    // A thread-safe list, so events the listener adds can be read here whatever thread tracked
    // them.
    List<JSONObject> events = new CopyOnWriteArrayList<>();
    SensorsTrackerManager.getInstance().addTrackListener((name, props) -> events.add(props));
    CommentPopupFragment popup = openComments(1);
    CommentInputBarFragment bar = openInputBar(popup);
    View view = bar.getView();
    TextView key = view.findViewById(R.id.btn_emoji);
    // The emoji key opens the panel and changes its own label to "Keyboard".
    key.performClick();
    settle();
    assertEquals(View.VISIBLE, view.findViewById(R.id.emoji_panel).getVisibility());
    assertEquals("Keyboard", key.getText().toString());
    RecyclerView all = view.findViewById(R.id.emoji_list);
    // The emoji page gives two emojis in this order.
    assertEquals(List.of("smile", "heart"), keys(all));

    // Taps "heart" at position 1, then "smile" at position 0.
    all.findViewHolderForAdapterPosition(1).itemView.performClick();
    all.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    // The field holds the two emojis in the order they were tapped.
    assertEquals("\u2764\uD83D\uDE00", ((EditText) view.findViewById(R.id.edit_comment)).getText().toString());
    // The recent list puts the emoji tapped last first, so "smile" leads.
    assertEquals(List.of("smile", "heart"), keys(view.findViewById(R.id.emoji_recent)));
    // Opening the panel logs an "emoji_icon" action from the comment button.
    assertTrue(events.toString(), events.stream().anyMatch(e -> "emoji_icon".equals(e.optString("action"))
        && "comment_button".equals(e.optString("position_source"))));
    // The tap on "heart" logs its adapter position 1 as its rank, under the "all" category.
    assertTrue(events.toString(), events.stream().anyMatch(e -> "click.emoji".equals(e.optString("action"))
        && "heart".equals(e.optString("emoji_name")) && e.optInt("rank") == 1 && "all".equals(e.optString("uni_category"))));

    // The key brings the keyboard back.
    key.performClick();
    settle();
    assertEquals(View.GONE, view.findViewById(R.id.emoji_panel).getVisibility());
    assertTrue(events.toString(), events.stream().anyMatch(e -> "keyboard_icon".equals(e.optString("action"))));

    // The next bar asks for emojis newer than those kept; the service has none (an empty page), so
    // the kept ones show, the recent ones first; a recent one tapped again leads.
    bar.dismiss();
    settle();
    view = openInputBar(popup).getView();
    view.findViewById(R.id.btn_emoji).performClick();
    settle();
    // The new bar's emoji page comes back empty, so the full list is the one kept from before.
    assertEquals(List.of("smile", "heart"), keys(view.findViewById(R.id.emoji_list)));
    RecyclerView recent = view.findViewById(R.id.emoji_recent);
    assertEquals(List.of("smile", "heart"), keys(recent));
    // Tapping "heart" in the recent list moves it to the front. The new bar's field starts empty,
    // so it then holds only that emoji.
    recent.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();
    assertEquals(List.of("heart", "smile"), keys(recent));
    assertEquals("\u2764", ((EditText) view.findViewById(R.id.edit_comment)).getText().toString());
  }

  private static List<String> keys(RecyclerView list) {
    List<String> keys = new ArrayList<>();
    // Assumes the list's adapter is an EmojiAdapter; the cast fails on any other adapter.
    for (EmojiBean emoji : ((EmojiAdapter) list.getAdapter()).getItems()) {
      keys.add(emoji.getKey());
    }
    return keys;
  }
}
