/*
 * A ViewPager, right-to-left aware through RtlViewPager, whose paging can be switched off, whose
 * current page's fragment can veto left or right swipes, and whose page animations can run at a
 * fixed duration. When ACTION_DOWN is intercepted, it records the touch point and scroll offset.
 * Each intercepted move adds to the running totals. Once horizontal travel passes the slop and
 * beats vertical travel, it asks the current item's fragment, if that fragment implements
 * SwipeGate, whether that direction is allowed. setViewPagerScrollSpeed replaces the ViewPager's
 * private scroller by reflection.
 */
package com.miterix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.duolingo.open.rtlviewpager.RtlViewPager;

import java.lang.reflect.Field;

import app.core.FragmentPagerAdapterCompat;
import app.core.FragmentStateAdapterCompat;

public class CommonViewPager extends RtlViewPager {
    /**
     * Measured in pixels against totals built from absolute steps, so back-and-forth jitter also
     * counts toward it.
     */
    private final float touchSlop = 10f;

    Context context;
    private boolean scrollEnabled = true;
    private float lastTouchX = 0, lastTouchY;
    private float totalDeltaX = 0, totalDeltaY;
    /**
     * Scroll offset at ACTION_DOWN, restored on every intercepted move.
     */
    private int initialScrollX = 0;

    public CommonViewPager(Context context) {
        super(context);
        this.setContext(context);
    }

    public CommonViewPager(Context context, AttributeSet set) {
        super(context, set);
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager neither intercepts nor handles touches, so dragging cannot
        // change pages.
        if (!scrollEnabled) return false;

        boolean ret = false;

        // An IllegalArgumentException from the base class is logged and treated as not
        // intercepting.
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();

                totalDeltaX = totalDeltaY = 0;
                initialScrollX = getScrollX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentTouchX = ev.getX();
                float currentTouchY = ev.getY();

                totalDeltaX += Math.abs(currentTouchX - lastTouchX);

                float horizontalDelta = currentTouchX - lastTouchX;

                totalDeltaY += Math.abs(currentTouchY - lastTouchY);

                // Undoes any scroll the base call made during this move, holding the pager at its
                // ACTION_DOWN offset until interception is decided.
                scrollTo(initialScrollX, getScrollY());
                lastTouchX = currentTouchX;
                lastTouchY = currentTouchY;

                // Swipe check
                if (this.isRtl())
                    horizontalDelta *= -1; // Inverse if rtl

                // Example: steps of +6 and -5 px give totalDeltaX 11, past the slop of 10; with
                // totalDeltaY 4, horizontal wins and the gate sees the last step, -5, a left swipe
                // in LTR.
                if (totalDeltaX >= touchSlop && totalDeltaX > totalDeltaY) {
                    if (getCurrentSwipeGate() != null) {
                        // horizontalDelta keeps sub-pixel steps, so only a step of exactly 0
                        // skips both gate checks.
                        if (horizontalDelta < 0) // Left check
                        {
                            if (!getCurrentSwipeGate().allowsSwipeLeft(ev)) return false;
                        }

                        if (horizontalDelta > 0) // Right check
                        {
                            if (!getCurrentSwipeGate().allowsSwipeRight(ev)) return false;
                        }

                    }

                    // Intercepts even when the base class did not, once the move passes the gate.
                    ret = true;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default: {
                break;
            }
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Mirrors the intercept check, so a disabled pager also ignores touches it already owns.
        if (!scrollEnabled) return false;

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reports any nested ViewPager as scrollable, so the base class leaves drags over it to
        // the child instead of paging this pager.
        if (v != this && v instanceof ViewPager) return true;

        return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * Returns null when the adapter is neither compat type or the current fragment is not a
     * SwipeGate; in that case every swipe direction is allowed.
     */
    private SwipeGate getCurrentSwipeGate() {
        int position = getCurrentItem();

        if (this.getAdapter() instanceof FragmentPagerAdapterCompat) {
            Fragment fragment = ((FragmentPagerAdapterCompat)this.getAdapter()).getFragment(position);

            if (fragment instanceof SwipeGate) return (SwipeGate) fragment;
        }

        if (this.getAdapter() instanceof FragmentStateAdapterCompat) {
            Fragment fragment = ((FragmentStateAdapterCompat)this.getAdapter()).getFragment(position);

            if (fragment instanceof SwipeGate) return (SwipeGate) fragment;
        }
        
        return null;
    }

    public void setViewPagerScrollSpeed(int scrollDuration) {
        try {
            Field mScroller;
            // Reads ViewPager's private field by name; any failure is swallowed and the existing
            // scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            DurationScroller scroller = new DurationScroller(getContext(), new LinearInterpolator());
            scroller.setScrollDuration(scrollDuration);

            mScroller.set(this, scroller);
        } catch (Throwable ignored) { }
    }


    /**
     * Ignores the duration callers pass and uses scrollDuration milliseconds for every scroll,
     * 1000 until set.
     */
    class DurationScroller extends Scroller {

        private int scrollDuration = 1000;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        public void setScrollDuration(int duration) {
            this.scrollDuration = duration;
        }
    }

    /**
     * Left and right are judged after the RTL flip, so in an RTL layout a finger moving right asks
     * allowsSwipeLeft; returning false stops the pager from intercepting that move.
     */
    public interface SwipeGate {
        boolean allowsSwipeLeft(MotionEvent ev);
        boolean allowsSwipeRight(MotionEvent ev);
    }
}
