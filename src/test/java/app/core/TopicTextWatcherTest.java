/*
 * Feeds text into an EditText one character at a time and calls TopicTextWatcher.onTextChanged
 * after each character, as an editor would, then reads back the single TopicEditSpan the watcher
 * leaves. A change away from the span makes the watcher drop it and pass its range to the removal
 * callback. buildTopicText is checked separately: it returns null for text without a #topic.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A #topic typed into a text is marked with one edit span, and a span edited away is reported. */
@RunWith(RobolectricTestRunner.class)
public class TopicTextWatcherTest {

  /**
   * Appends at the end and tells the watcher the one-character range just inserted, giving the
   * same start/end pair a keystroke at the end would give.
   */
  private static void type(EditText edit, TopicTextWatcher watcher, String text) {
    for (char c : text.toCharArray()) {
      int at = edit.getText().length();
      edit.getText().append(c);
      watcher.onTextChanged(edit, at, at + 1);
    }
  }

  /**
   * Returns the text under the span, or null when there is none. The test expects at most one mark
   * at a time and fails on more.
   */
  private static String marked(EditText edit) {
    Editable text = edit.getText();
    TopicEditSpan[] spans = text.getSpans(0, text.length(), TopicEditSpan.class);
    assertTrue(spans.length <= 1);
    return spans.length == 0 ? null : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
  }

  @Test
  public void theTopicBeingTypedIsMarkedAndASpaceOrAnotherTopicMovesTheMark() {
    EditText edit = new EditText(RuntimeEnvironment.getApplication());
    List<int[]> removed = new ArrayList<>();
    TopicTextWatcher watcher = new TopicTextWatcher(RuntimeEnvironment.getApplication(),
        (e, start, end) -> removed.add(new int[] {start, end}), null);

    type(edit, watcher, "hi #dance");
    assertEquals("#dance", marked(edit));
    // A letter before '#' is no topic start; the mark stays where it was.
    type(edit, watcher, " and #cook");
    assertEquals("#cook", marked(edit));
    assertEquals("hi #dance and #cook", edit.getText().toString());

    // A change away from the mark drops it and reports where it stood.
    edit.getText().insert(0, "O");
    watcher.onTextChanged(edit, 0, 1);
    assertEquals(null, marked(edit));
    assertEquals(1, removed.size());
    // #cook stood at 14..19 in "hi #dance and #cook". The insert at 0 shifted it to 15..20, so the
    // reported range is the span's place after the change.
    assertEquals(15, removed.get(0)[0]);
    assertEquals(20, removed.get(0)[1]);
  }

  @Test
  public void textWithoutATopicBuildsNothing() {
    EditText edit = new EditText(RuntimeEnvironment.getApplication());
    TopicTextWatcher watcher = new TopicTextWatcher(RuntimeEnvironment.getApplication(), null, null);
    assertEquals(null, watcher.buildTopicText(RuntimeEnvironment.getApplication(), edit, "no topic"));
    // When a topic is present, the result holds the whole input text, not just the topic.
    assertEquals("say #hello", watcher.buildTopicText(RuntimeEnvironment.getApplication(), edit, "say #hello").toString());
  }
}
