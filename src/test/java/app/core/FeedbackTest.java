/*
 * Drives the feedback screen end to end against a local FeedApiServer that serves both the app API
 * and the help center. setUp points ApiConfig and ZendeskConfig at the stub and opens the home
 * screen. It then calls AppNavigator.openFeedback and builds FeedbackActivity from the intent that
 * call started. Tests tap views by id, type searches, and poll with waitFor while real time
 * passes. They then read the server's HelpRoutes record of searches, sent feedback and uploads.
 * List rows are reached through the adapter, not through laid-out children.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.feedback.fragment.ArticleFragment;
import com.qualevik.feedback.fragment.FeedbackFragment;
import com.qualevik.feedback.widgets.ImagePickerView;
import com.qualevik.premium.feature.feedback.activity.FeedbackActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.HelpRoutes;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen that AppNavigator.openFeedback opens: the help center and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
  private FeedApiServer server;
  private FeedbackActivity feedback;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // The help center's base URL points at the same stub.
    ZendeskConfig.INSTANCE.setHelpCenterUrl(server.getBaseUrl());
    // The next start: its app client (the help center's) reads the https exemption for this
    // machine that the first start's config defaults left (see AbTestManagerTest).
    SearchScreenTest.nextStart(RuntimeEnvironment.getApplication());
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppNavigator.INSTANCE.openFeedback(home, null);
    // Built from the intent the home screen actually started, so its extras are those the
    // navigator set.
    feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Polls up to 400 times, each advancing the looper 10 ms and sleeping 10 ms of real time, so
   * about 4 s at most. It never fails by itself; it ends with a final idle, and the caller's next
   * assertion shows a timeout.
   */
  private void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Idles after the click so fragment changes and posted work finish before the next step.
   */
  private void tap(int id) {
    feedback.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void search(EditText box, String query) {
    box.setText(query);
    // Starts the search as the keyboard's search key would, through the editor action.
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /** Taps the row at position as the list shows it. */
  @SuppressWarnings("unchecked")
  private static void tapRow(RecyclerView list, int position) {
    // Creates and binds a fresh holder for the position instead of finding a laid-out child, so it
    // works before the list has laid out rows. The click reaches the listener the adapter bound.
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
    RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(row, position);
    row.itemView.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Counts the adapter items of the first RecyclerView found, or 0 when none exists yet, so
   * waitFor can poll before the list is created.
   */
  private static int shownRows(View root) {
    RecyclerView list = findList(root);
    return list == null ? 0 : list.getAdapter().getItemCount();
  }

  /**
   * Depth-first search that returns the first RecyclerView in child order, or null.
   */
  private static RecyclerView findList(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void theHelpCenterSearchesArticlesAndOpensOne() throws Exception {
    tap(R.id.help_center);
    tap(R.id.search_articles);
    EditText box = feedback.findViewById(R.id.search_box_edit);
    HelpRoutes help = server.routes(HelpRoutes.class);

    // A blank query of one space is refused with a toast and never reaches the server, so searches
    // stays 0.
    search(box, " ");
    assertEquals(feedback.getString(R.string.app_search_no_input), ShadowToast.getTextOfLatestToast());
    assertEquals(0, help.searches);

    // This query brings back no articles, so the empty view shows.
    search(box, "password");
    View empty = feedback.findViewById(R.id.empty_info);
    waitFor(() -> empty.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, empty.getVisibility());

    // This query brings back two rows and hides the empty view again.
    search(box, "video");
    View content = feedback.findViewById(android.R.id.content);
    waitFor(() -> shownRows(content) == 2);
    assertEquals(View.GONE, empty.getVisibility());
    // Tapping the first row puts an ArticleFragment in the content container showing that article.
    tapRow(findList(content), 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(feedback.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ArticleFragment);
    assertEquals("How do I download a video?", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
    assertTrue(((TextView) feedback.findViewById(R.id.content)).getText().toString().contains("Tap Download"));
  }

  @Test
  public void aFailedSearchShowsTheRetryViewWhoseTapSearchesAgain() throws Exception {
    tap(R.id.help_center);
    tap(R.id.search_articles);
    // Set to 1 before the search, so the stub fails the search that follows.
    server.routes(HelpRoutes.class).refuseSearches = 1;
    search(feedback.findViewById(R.id.search_box_edit), "video");
    // The fragment's root holds the content at child 0 and the retry view at child 1; the test
    // depends on that order.
    ViewGroup wrapper = (ViewGroup) feedback.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    View content = wrapper.getChildAt(0);
    View error = wrapper.getChildAt(1);
    waitFor(() -> error.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, error.getVisibility());
    // Tapping the retry view runs the search again, which now returns two rows.
    error.performClick();
    waitFor(() -> shownRows(content) == 2);
    assertEquals(View.VISIBLE, content.getVisibility());
    assertEquals(View.GONE, error.getVisibility());
  }

  @Test
  public void anEmptyFormIsRefusedAndAFilledOneIsSentWithItsScreenshot() throws Exception {
    // Sending feedback first shows a one-row list; tapping that row opens the FeedbackFragment
    // form.
    tap(R.id.send_feedback);
    View content = feedback.findViewById(android.R.id.content);
    waitFor(() -> shownRows(content) == 1);
    tapRow(findList(content), 0);
    waitFor(() -> feedback.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FeedbackFragment);

    // Validation goes in order: no issue picked, then a required field empty, then an empty
    // message, each with its own toast.
    tap(R.id.send);
    assertEquals(feedback.getString(R.string.feedback_pick_issue), ShadowToast.getTextOfLatestToast());
    RecyclerView issues = feedback.findViewById(R.id.issue_list);
    // Picks the second issue row, which the sent JSON later shows as type "No sound".
    issues.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    tap(R.id.send);
    assertEquals(feedback.getString(R.string.feedback_fill_required), ShadowToast.getTextOfLatestToast());
    RecyclerView fields = feedback.findViewById(R.id.issue_item_list);
    ((EditText) fields.getChildAt(0).findViewById(R.id.input)).setText("https://v.example/1");
    tap(R.id.send);
    assertEquals(feedback.getString(R.string.feedback_empty_message), ShadowToast.getTextOfLatestToast());
    ((EditText) feedback.findViewById(R.id.message)).setText("It stops after a second");

    // Writes a 3-byte file to the cache dir; its length is compared with the stored upload at the
    // end.
    File shot = new File(feedback.getCacheDir(), "shot.png");
    try (FileOutputStream out = new FileOutputStream(shot)) {
      out.write(new byte[] {1, 2, 3});
    }
    ImagePickerView picker = feedback.findViewById(R.id.image_picker);
    // Tapping the picker's first child starts a GET_CONTENT request. The test answers it with
    // RESULT_OK and the file's Uri, and the picker then uploads the file and records its token.
    picker.getChildAt(0).performClick();
    Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
    waitFor(() -> picker.getUploadedTokens().length == 1);
    String token = picker.getUploadedTokens()[0];

    tap(R.id.send);
    HelpRoutes help = server.routes(HelpRoutes.class);
    waitFor(() -> help.feedbacks().size() == 1);
    // The one body sent carries the issue type, message, the required field under "Video link",
    // and the attachment tokens.
    JSONObject sent = new JSONObject(help.feedbacks().get(0));
    assertEquals("No sound", sent.getString("type"));
    assertEquals("It stops after a second", sent.getString("message"));
    assertEquals("https://v.example/1", sent.getJSONObject("fields").getString("Video link"));
    assertEquals(token, sent.getJSONArray("attachments").getString(0));
    // The upload stored under that token has the 3 bytes written above.
    assertEquals(3, help.upload(token).length);
  }
}
