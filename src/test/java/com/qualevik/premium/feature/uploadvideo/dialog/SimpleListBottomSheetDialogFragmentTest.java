/*
 * Shows a SimpleListBottomSheetDialogFragment of two strings in a bare FragmentActivity and checks
 * its rows, selection and closing. The listener records each pick and returns the close field,
 * which decides whether the sheet dismisses. getItemText upper-cases each item, so row text can be
 * told apart from the item itself. The second test shows that a sheet given no items removes
 * itself.
 */
package com.qualevik.premium.feature.uploadvideo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleListBottomSheetDialogFragmentTest {

  private final List<String> picked = new ArrayList<>();
  /**
   * Returned by the listener from onItemSelected; false keeps the sheet open.
   */
  private boolean close;

  private SimpleListBottomSheetDialogFragment<String> show(FragmentActivity activity) {
    SimpleListBottomSheetDialogFragment<String> sheet = new SimpleListBottomSheetDialogFragment<>();
    sheet.setItems(Arrays.asList("Male", "Female"));
    // "Female" starts selected, so its row is activated and "Male"'s isn't.
    sheet.setSelectedItem("Female");
    sheet.setListener(new SimpleListBottomSheetDialogFragment.ItemListener<String>() {
      @Override
      public boolean onItemSelected(String item) {
        picked.add(item);
        return close;
      }

      @Override
      public String getItemText(String item) {
        return item.toUpperCase();
      }
    });
    sheet.show(activity.getSupportFragmentManager(), "sheet");
    // Idling runs the pending fragment transaction, so the sheet's view exists before rows are
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return sheet;
  }

  private static TextView row(SimpleListBottomSheetDialogFragment<String> sheet, int position) {
    RecyclerView list = sheet.requireView().findViewById(ViewIds.Ids.recycler);
    // Measuring and laying out at 480 by 800 binds the rows, so findViewHolderForAdapterPosition
    // can return them.
    list.measure(0, 0);
    list.layout(0, 0, 480, 800);
    return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void picksAnItemAndClosesWhenTheListenerSaysSo() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    SimpleListBottomSheetDialogFragment<String> sheet = show(activity);

    TextView male = row(sheet, 0);
    assertEquals("MALE", male.getText().toString());
    assertFalse(male.isActivated());
    assertTrue(row(sheet, 1).isActivated());

    // With close false, the pick is recorded and becomes the selected item, but the dialog stays
    // open.
    male.performClick();
    assertEquals(Arrays.asList("Male"), picked);
    assertEquals("Male", sheet.getSelectedItem());
    assertTrue(sheet.getDialog().isShowing());

    // Now the listener asks to close; idling runs the dismissal, after which the tag finds
    // nothing.
    close = true;
    row(sheet, 1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("Male", "Female"), picked);
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("sheet"));
  }

  @Test
  public void aSheetWithoutItemsRemovesItself() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // Neither items nor a listener are set.
    new SimpleListBottomSheetDialogFragment<String>().show(activity.getSupportFragmentManager(), "empty");
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(activity.getSupportFragmentManager().findFragmentByTag("empty"));
  }
}
