/*
 * Shows toasts through ToastHelper under Robolectric and reads each one back with ShadowToast: the
 * icon toast's text view, its gravity, and its x and y offsets for several gravities. It also
 * checks that a null context shows nothing and gives no toast. The xhdpi qualifier fixes the
 * screen density, and the offsets asserted are pixel counts, which depend on density.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ToastHelperTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void iconToastShowsItsTextAboveTheBottomEdge() {
    ToastHelper.showShortIconToast(context, "Saved", R.drawable.toast_background, Gravity.BOTTOM);

    // getLatestToast returns the toast shown most recently in this test, so each assertion reads
    // the toast from the call just before it.
    Toast toast = ShadowToast.getLatestToast();
    TextView content = toast.getView().findViewById(com.brarofen.base.R.id.content);
    assertEquals("Saved", content.getText().toString());
    assertEquals(Gravity.BOTTOM, toast.getGravity());
    assertEquals(120, toast.getYOffset());
  }

  @Test
  public void startGravityShiftsTheToastInwardAndOtherGravitiesGetNoOffset() {
    ToastHelper.showShortIconToast(context, "Left", R.drawable.toast_background, Gravity.START);
    // A START gravity shifts the toast inward on x.
    assertEquals(48, ShadowToast.getLatestToast().getXOffset());

    ToastHelper.showShortIconToast(context, "Both", R.drawable.toast_background,
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    // BOTTOM combined with CENTER_HORIZONTAL is not plain BOTTOM, and this toast is expected to
    // get no y offset.
    assertEquals(0, ShadowToast.getLatestToast().getYOffset());
  }

  @Test
  public void withoutContextNothingIsShown() {
    // With a null context neither show call displays a toast, and the long-toast factory returns
    // null instead of a toast.
    ToastHelper.showShortToast(null, "none");
    ToastHelper.showShortIconToast(null, "none", R.drawable.toast_background, Gravity.TOP);

    assertEquals(0, ShadowToast.shownToastCount());
    assertNull(ToastHelper.createLongToast(null, "none"));
  }
}
