/*
 * Shows VideoReportDialogFragment over a set-up LoginActivity and drains the main looper so the
 * show transaction commits and the dialog's views exist. It then checks the bound views, a filled
 * radio group and a hidden loading view, and that the cancel button removes the dialog, found by
 * its tag.
 */
package com.qualevik.premium.core.mixed_list.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.qualevik.premium.feature.login.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The report dialog's views and buttons come from its view binding. */
@RunWith(RobolectricTestRunner.class)
public class VideoReportDialogFragmentTest {

  @Test
  public void cancelClosesTheDialogWithoutSending() {
    LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
    VideoReportDialogFragment dialog = new VideoReportDialogFragment();
    dialog.show(host.getSupportFragmentManager());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dialog.radioGroup.getChildCount() > 0);
    assertFalse(dialog.loadingView.isShown());

    // performClick returns true only when a click listener is attached to the button.
    assertTrue(dialog.cancelBtn.performClick());
    shadowOf(Looper.getMainLooper()).idle();
    // The looper is drained again so the dismissal commits before the fragment is looked up.
    assertNull(host.getSupportFragmentManager().findFragmentByTag(dialog.getTag()));
  }
}
