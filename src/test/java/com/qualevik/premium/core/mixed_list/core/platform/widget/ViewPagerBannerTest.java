/*
 * Drives ViewPagerBanner with a plain ViewPager added as its child, calling onFinishInflate by
 * hand as inflation would. The first test gives five views in circular mode, where the two ends
 * are copies. It checks the real indexes passed to the select and click listeners, and the jump
 * off a copy once scrolling settles. The second test runs the timed loop over three views in
 * non-circular mode.
 */
package com.qualevik.premium.core.mixed_list.core.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The banner card's carousel: real page indexes over the copies at both ends, and the loop. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerBannerTest {

    @Test
    public void circularPagesReportRealIndexesAndLeaveTheCopies() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPagerBanner banner = new ViewPagerBanner(context);
        ViewPager pager = new ViewPager(context);
        banner.addView(pager);
        banner.onFinishInflate();
        List<Integer> selected = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        banner.setOnSelectListener(selected::add);
        banner.setOnListener((view, index) -> clicked.add(index));

        // copy of C, A, B, C, copy of A
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            views.add(new View(context));
        }
        banner.setViews(views, true);
        // Circular mode starts on position 1, the first real page.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(4, false);
        // Position 4 is the copy of A and reports real index 0. Position 0 is the copy of C and
        // reports index 2. So the positions 0 to 4 map to the indexes 2, 0, 1, 2, 0.
        assertEquals(Arrays.asList(0), selected.subList(selected.size() - 1, selected.size()));
        pager.setCurrentItem(0, false);
        assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));

        // Settling on a copy moves to the real page it stands for.
        pager.setCurrentItem(0, false);
        invokeIdle(pager);
        // When scrolling ends on position 0, the copy of C, the pager moves to position 3, where
        // the real C is.
        assertEquals(3, pager.getCurrentItem());

        // Instantiating position 3 lets the adapter set up that view. A click on it then reports
        // real index 2, not position 3.
        pager.getAdapter().instantiateItem(pager, 3);
        views.get(3).performClick();
        assertEquals(Arrays.asList(2), clicked);
    }

    @Test
    public void loopTurnsPagesUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPagerBanner banner = new ViewPagerBanner(context);
        ViewPager pager = new ViewPager(context);
        banner.addView(pager);
        banner.onFinishInflate();
        banner.setViews(Arrays.asList(new View(context), new View(context), new View(context)), false);
        banner.setLoopTime(1000L);

        banner.startLoop();
        assertTrue(banner.isLooping());
        // Advancing the main looper by one loop time of 1000 ms turns one page, from 0 to 1.
        ShadowLooper.idleMainLooper(1000L, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());

        banner.stopLoop();
        assertFalse(banner.isLooping());
        // After stopping, three more loop periods pass and the page stays at 1.
        ShadowLooper.idleMainLooper(3000L, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * setScrollState is private in ViewPager and returns early when the state does not change.
     * Passing through SETTLING first makes IDLE a real change, so the banner's listener sees the
     * end of a scroll.
     */
    private static void invokeIdle(ViewPager pager) {
        try {
            java.lang.reflect.Method m = ViewPager.class.getDeclaredMethod("setScrollState", int.class);
            m.setAccessible(true);
            m.invoke(pager, ViewPager.SCROLL_STATE_SETTLING);
            m.invoke(pager, ViewPager.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
