/*
 * Drives two dialog types on a real Robolectric activity. BaseDialog.DialogBuilder is checked for
 * its message and button text, and for passing the pressed button's id to the listener. PushDialog
 * is checked to close only when an RxBus event carries its own target id. After each show, click
 * or bus send, the main looper is idled so queued UI work runs before the assertions read views.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarofen.base.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

  /**
   * setup() runs the activity through create, start and resume, so the dialogs have a window to
   * attach to.
   */
  private final AppCompatActivity activity =
      Robolectric.buildActivity(AppCompatActivity.class).setup().get();

  @Test
  public void builderShowsTheMessageAndButtonsAndCallsBack() {
    List<Integer> clicks = new ArrayList<>();
    BaseDialog dialog = new BaseDialog.DialogBuilder(activity)
        .setTitle("Delete")
        .setMessage("Delete this video?")
        .setPositiveButton("Yes", (d, which) -> clicks.add(which))
        .setNegativeButton("No", null)
        .show();
    // Showing posts work to the main looper; idling runs it so the message view exists before
    // findViewById.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(dialog.isShowing());
    TextView message = dialog.findViewById(android.R.id.message);
    assertEquals("Delete this video?", message.getText().toString());
    Button yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Yes", yes.getText().toString());
    yes.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, clicks.size());
    // The listener gets the DialogInterface constant of the pressed button, BUTTON_POSITIVE here.
    assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
  }

  @Test
  public void pushDialogClosesOnTheBusEventForItsTargetOnly() {
    PushDialog.Builder builder = new PushDialog.Builder(activity).setTargetId(7);
    builder.setMessage("Upload failed").setPositiveButton("Retry", null).setCancelable(false);
    PushDialog dialog = builder.create();
    dialog.show();
    shadowOf(Looper.getMainLooper()).idle();
    TextView message = dialog.findViewById(android.R.id.message);
    assertEquals("Upload failed", message.getText().toString());

    // Same event code with target 8, which differs from the dialog's target 7, so the dialog stays
    // open.
    RxBus.getInstance().send(new RxBus.Event(1509, 8));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dialog.isShowing());

    // Same event code with the matching target 7 dismisses it.
    RxBus.getInstance().send(new RxBus.Event(1509, 7));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
  }
}
