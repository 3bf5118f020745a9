/*
 * Checks that CommonViewPager asks the current page, through SwipeGate, whether a leftward drag
 * may be intercepted, and that disabling scrolling makes it refuse touches. showPager puts a
 * two-page pager into a set-up activity with GatedPage at position 0, then drains the main looper
 * so the page fragments are attached. dragLeft feeds a down event and then a move 50 px to the
 * left.
 */
package com.miterix.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.FragmentStateAdapterCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonViewPagerTest {

  public static class GatedPage extends Fragment implements CommonViewPager.SwipeGate {
    /**
     * Starts false, so a leftward drag is refused until a test sets it.
     */
    boolean allowLeft;

    @Override
    public boolean allowsSwipeLeft(MotionEvent ev) {
      return allowLeft;
    }

    @Override
    public boolean allowsSwipeRight(MotionEvent ev) {
      return true;
    }
  }

  /**
   * The same instance is returned for position 0, so a test can change its gate after the pager
   * shows it.
   */
  private final GatedPage page = new GatedPage();

  private CommonViewPager showPager() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    CommonViewPager pager = new CommonViewPager(activity);
    // A fragment pager adapter adds its fragments to the container by view id, so the pager needs
    // one.
    pager.setId(View.generateViewId());
    pager.setAdapter(new FragmentStateAdapterCompat(activity.getSupportFragmentManager()) {
      @NonNull
      @Override
      public Fragment getItem(int position) {
        return position == 0 ? page : new Fragment();
      }

      @Override
      public int getCount() {
        return 2;
      }
    });
    activity.setContentView(pager);
    // Commits the adapter's fragment transaction so page 0 is attached before any drag.
    shadowOf(Looper.getMainLooper()).idle();
    return pager;
  }

  private static boolean dragLeft(CommonViewPager pager) {
    long t = SystemClock.uptimeMillis();
    // The down event's result is ignored because it only starts the gesture. The move then goes
    // from x 200 to 150 and from y 100 to 101, a mostly horizontal leftward drag.
    pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
    return pager.onInterceptTouchEvent(
        MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 101, 0));
  }

  @Test
  public void thePageDecidesWhetherALeftDragTurnsIt() {
    CommonViewPager pager = showPager();
    // Confirms that the fragment at position 0, the one whose gate is consulted, is this
    // GatedPage.
    assertSame(page, ((FragmentStateAdapterCompat) pager.getAdapter()).getFragment(0));

    assertFalse(dragLeft(pager));
    page.allowLeft = true;
    assertTrue(dragLeft(pager));
  }

  @Test
  public void aLockedPagerTakesNoTouches() {
    CommonViewPager pager = showPager();
    page.allowLeft = true;
    // With scrolling disabled, a left drag is refused even though the page allows it, and so is a
    // plain down event passed to onTouchEvent.
    pager.setScrollEnabled(false);

    assertFalse(dragLeft(pager));
    long t = SystemClock.uptimeMillis();
    assertFalse(pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0)));
  }
}
