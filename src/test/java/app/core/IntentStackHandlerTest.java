/*
 * Builds intents whose extras carry a stack of further intents, runs the stack handler for the
 * start trigger, and reads back what the activity started through Robolectric's shadow. One test
 * checks that intents above the border marker are started from the top down, while those below it
 * ride along in the stack extra of the last started intent. The other checks that an intent marked
 * for another trigger is left in place.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentStackHandlerTest {

  /**
   * Every intent built here is marked for the start trigger, so the handler treats it as due now.
   */
  private static Intent view(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    IntentHelper.markTriggerOnStart(intent);
    return intent;
  }

  /**
   * The activity is built but never created; the handler reads the stack from its getIntent.
   */
  private static Activity activityWith(Intent intent) {
    return Robolectric.buildActivity(Activity.class, intent).get();
  }

  @Test
  public void stackedIntentsRunFromTheTopAndTheRestGoesPastTheBorder() {
    Intent base = new Intent();
    Intent later = view("https://example.org/later");
    // The top of the stack is the last one appended, so "first" is started, then "second", and the
    // border keeps "later" from being started.
    IntentHelper.appendIntentStack(base, later);
    IntentHelper.appendIntentStack(base, IntentHelper.ACTIVITY_BORDER_INTENT);
    IntentHelper.appendIntentStack(base, view("https://example.org/second"));
    IntentHelper.appendIntentStack(base, view("https://example.org/first"));
    Activity activity = activityWith(base);

    IntentStackHandler.handleIntentStack(activity, IntentHelper.TRIGGER_ON_START);

    // Robolectric hands back the most recent start first.
    Intent second = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.org/first", shadowOf(activity).getNextStartedActivity().getDataString());
    assertEquals("https://example.org/second", second.getDataString());
    ArrayList<Intent> carried = second.getParcelableArrayListExtra(IntentHelper.EXTRA_INTENT_STACK);
    assertEquals(1, carried.size());
    assertEquals(later.getDataString(), carried.get(0).getDataString());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void intentForAnotherTriggerIsHandedBackUnstarted() {
    Intent base = new Intent();
    Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/x"));
    other.putExtra(IntentHelper.EXTRA_TRIGGER_TIME, "trigger_on_resume");
    IntentHelper.appendIntentStack(base, other);
    Activity activity = activityWith(base);

    IntentStackHandler.handleIntentStack(activity, IntentHelper.TRIGGER_ON_START);

    // Nothing is started and the stack extra still holds the one intent, so an intent for another
    // trigger stays in the activity's intent.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals(1, activity.getIntent().getParcelableArrayListExtra(IntentHelper.EXTRA_INTENT_STACK).size());
  }
}
