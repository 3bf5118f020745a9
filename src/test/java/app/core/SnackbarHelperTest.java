/*
 * Checks SnackbarHelper. Given an activity, it shows a Material Snackbar with the message
 * resource; given a context that is no activity, it returns an EmptySnackbarWrapper whose calls do
 * nothing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnackbarHelperTest {

  @Test
  public void aSnackbarShowsItsMessageOnTheActivity() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // Snackbar layouts need a Material Components theme, so it is set before content and before
    // the Snackbar is made.
    activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
    activity.setContentView(new android.widget.FrameLayout(activity));

    SnackbarHelper.makeSnackbar(activity, android.R.string.copy, Snackbar.LENGTH_LONG).show();
    // Running the queued main-looper work lets the Snackbar be added to the view tree before it is
    // looked up.
    shadowOf(Looper.getMainLooper()).idle();

    ViewGroup content = activity.findViewById(android.R.id.content);
    // The Snackbar is found under the activity's content view, which shows it is attached to this
    // activity.
    TextView text = content.findViewById(com.google.android.material.R.id.snackbar_text);
    assertEquals(activity.getString(android.R.string.copy), text.getText().toString());
  }

  @Test
  public void aContextWithoutActivityGetsAWrapperThatDoesNothing() {
    SnackbarHelper.SnackbarWrapper wrapper = SnackbarHelper.makeSnackbar(
        RuntimeEnvironment.getApplication(), android.R.string.copy, Snackbar.LENGTH_SHORT);

    assertTrue(wrapper instanceof SnackbarHelper.EmptySnackbarWrapper);
    // The chained calls must run without throwing; getting through them is the whole check.
    wrapper.setAction(android.R.string.ok, v -> { }).show();
  }
}
