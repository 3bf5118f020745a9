/*
 * Builds its pager and a dot row in onFinishInflate. The code-only constructor calls
 * onFinishInflate itself, since no inflation happens there. setViews puts in an adapter over the
 * shared views list and rebuilds one dot per real page. toIndex maps pager positions to real
 * indexes for the dots, the select listener and clicks. Looping is a self-reposting Runnable on
 * the main-thread Handler: startLoop starts it, and stopLoop or detaching removes it.
 */
package com.qualevik.premium.core.mixed_list.core.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel around the ViewPager it holds: pages the given views, marks the current page with a dot,
 * and turns to the next page every loop time while looping. With a circular list the first and
 * last views are copies of the last and first real ones, and the pager jumps over them.
 */
public class ViewPagerBanner extends FrameLayout {

    public interface Injector {
        void inject(ViewPagerBanner banner);
    }

    public interface OnBannerClickListener {
        void onClick(View view, int index);
    }

    public interface OnBannerSelectListener {
        void onSelect(int index);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> views = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout dots;
    private OnBannerClickListener clickListener;
    private OnBannerSelectListener selectListener;
    /**
     * Delay in ms between automatic page turns. nextPage reads it on each repost, so a change
     * takes effect from the next turn.
     */
    private long loopTime = 5000L;
    /**
     * Zero means no drawable is set, and updateDots then draws its own ovals.
     */
    private int dotDrawableId;
    private boolean circular;
    private boolean looping;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one page or none it only reposts itself. ViewPager clamps the position, so a
            // non-circular banner stays on its last page.
            if (pager != null && views.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, loopTime);
        }
    };

    public ViewPagerBanner(Context context) {
        super(context);
        onFinishInflate();
    }

    public ViewPagerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes a ViewPager child from the layout if there is one, the last such child if there
        // are several; otherwise it makes a full-size one.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(i);
            }
        }
        if (pager == null) {
            pager = new ViewPager(getContext());
            addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added after the pager, so the dot row sits over it, centred 8 dp above the bottom edge.
        dots = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(dots, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = toIndex(position);
                updateDots(index);
                if (selectListener != null) {
                    selectListener.onSelect(index);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The copies at both ends are left for the real page they stand for once the
                // scroll has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE && circular && views.size() > 2) {
                    int position = pager.getCurrentItem();
                    if (position == 0) {
                        // For example, with five views [C', A, B, C, A'], settling on 0 (the copy
                        // of C) jumps without animation to 3, and settling on 4 jumps to 1.
                        pager.setCurrentItem(views.size() - 2, false);
                    } else if (position == views.size() - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setOnListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnSelectListener(OnBannerSelectListener listener) {
        this.selectListener = listener;
    }

    public void setLoopTime(long loopTime) {
        this.loopTime = loopTime;
    }

    public void setDotDrawableId(int dotDrawableId) {
        this.dotDrawableId = dotDrawableId;
        // Restyles the dots already there at once. Before onFinishInflate there are no dots, and
        // nothing changes.
        updateDots(pager == null ? 0 : toIndex(pager.getCurrentItem()));
    }

    /** Shows the views; circular means the first and last are copies of the last and first pages. */
    public void setViews(List<View> newViews, boolean circular) {
        this.circular = circular;
        // The given views are copied into this list, which the adapter reads, so later changes to
        // newViews aren't seen.
        views.clear();
        views.addAll(newViews);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                final int index = toIndex(position);
                // The index is worked out when the page is instantiated, so a copy page reports
                // the real page it stands for.
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onClick(v, index);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        // One dot per real page, so the copies at the ends get no dot.
        for (int i = 0; i < pageCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // A circular list opens on position 1, the first real page. Dot 0 is marked directly
        // rather than waiting for a page-selected event.
        pager.setCurrentItem(circular && views.size() > 2 ? 1 : 0, false);
        updateDots(0);
    }

    public boolean isLooping() {
        return looping;
    }

    public void startLoop() {
        // Removing first keeps repeated startLoop calls from stacking several timers.
        handler.removeCallbacks(nextPage);
        looping = true;
        handler.postDelayed(nextPage, loopTime);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop();
    }

    private int pageCount() {
        // Lists of two or fewer views count as plain even when circular.
        return circular && views.size() > 2 ? views.size() - 2 : views.size();
    }

    /** The page's index among the real pages. */
    private int toIndex(int position) {
        if (!circular || views.size() <= 2) {
            return position;
        }
        int count = views.size() - 2;
        // Shifts by one past the leading copy and wraps both ways. With 3 real pages, position 0
        // gives 2, 1 gives 0 and 4 gives 0. Adding count keeps Java's negative remainder in range.
        return ((position - 1) % count + count) % count;
    }

    private void updateDots(int index) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            View dot = dots.getChildAt(i);
            if (dotDrawableId != 0) {
                dot.setBackgroundResource(dotDrawableId);
                // With a drawable set, the selected state lets a selector drawable style the
                // current dot.
                dot.setSelected(i == index);
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
                dot.setBackground(shape);
            }
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density; for example, 8 dp at density 2.75 is 22
        // px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
