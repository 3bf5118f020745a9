/*
 * Starts the image preview activity under Robolectric with and without a drawable resource in its
 * intent. It checks that the drawable is shown and that a tap on the image finishes the activity.
 * It also checks that an intent without an image finishes the activity at once.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.qualevik.premium.core.app.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

  @Test
  public void showsTheLocalImageAndClosesOnTap() {
    // The extra carries a drawable resource id; the shadow of the shown drawable reports which id
    // it was created from, so the two can be compared.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
        .setAction(Intent.ACTION_VIEW)
        .putExtra("arg_key_local_image", R.drawable.toast_background);
    ImagePreviewActivity activity =
        Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

    ImageView image = activity.findViewById(com.vstatus.premium.R.id.image);
    assertEquals(R.drawable.toast_background, shadowOf(image.getDrawable()).getCreatedFromResId());
    assertTrue(activity.remoteConfigReader != null);
    image.performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutAnImageItCloses() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
    assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get()
        .isFinishing());
  }
}
