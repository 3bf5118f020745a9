/*
 * Hosts a four-page onboarding pager with a spring indicator, and drives each page's animation and
 * activation as the user swipes or taps. The page views are built once in initViews and kept in
 * guideViews. The adapter, the page-change listener, the helper methods and the back handling all
 * index into that one list. A page's action either advances the pager or, on the last page, hands
 * off to the bundle loading helper and finishes the hosting activity. Page 0 is activated when the
 * window first changes focus, and later pages are activated as they get selected.
 */
package com.qualevik.premium.feature.ugc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.qualevik.premium.core.ui.widget.circleindicator.SpringIndicator;
import com.qualevik.premium.feature.ugc.UGCBundleLoadingHelper;
import com.brarofen.base.R;
import com.brarofen.base.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.DimensionUtil;
import core.ViewPagerAdapter;

public class UGCGuideViewPagerLayout extends BaseUGCGuideLayout {
    private ViewPager viewPager;
    private SpringIndicator indicator;
    /**
     * Holds the page views in pager order; every index lookup in this class reads it, and its size
     * is the adapter's page count.
     */
    private List<BaseUGCGuideView> guideViews = new ArrayList<>();
    /**
     * Created lazily on the first last-page action and reused after that.
     */
    private UGCBundleLoadingHelper loadingHelper;

    /**
     * Shared by all pages: on the last page it opens the loading helper with the launching
     * intent's "key_map" extra and closes the activity; on any other page it smooth-scrolls one
     * page forward.
     */
    private BaseUGCGuideView.OnGuideViewListener guideViewListener = new BaseUGCGuideView.OnGuideViewListener() {
        @Override
        public void onGuideAction(View view, boolean isLastPage) {
            if (isLastPage) {
                Activity activity = SystemUtil.getActivityFromContext(view.getContext());
                // When the context does not resolve to a FragmentActivity, a last-page action does
                // nothing.
                if (activity instanceof FragmentActivity) {
                    if (loadingHelper == null) {
                        loadingHelper = new UGCBundleLoadingHelper();
                    }
                    loadingHelper.showWithParams((FragmentActivity) activity, view,
                            View.GONE,
                            5, "new_ugc_entrance", 40044,
                            (HashMap)activity.getIntent().getSerializableExtra("key_map"));
                    // Finishes right after the helper is shown, so the guide activity closes once
                    // the hand-off starts.
                    activity.finish();
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    };

    public UGCGuideViewPagerLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public UGCGuideViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UGCGuideViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundResource(R.color.white);
        inflate(context, com.vstatus.premium.R.layout.view_ugc_guide_viewpager, this);

        // Pages must be in the list before the adapter is set, because getCount reads its size;
        // the same view instances serve the pager for its whole life.
        guideViews.add(new UGCGuideView0(context).setGuideViewListener(guideViewListener));
        guideViews.add(new UGCGuideView1(context).setGuideViewListener(guideViewListener));
        guideViews.add(new UGCGuideView2(context).setGuideViewListener(guideViewListener));
        guideViews.add(new UGCGuideView3(context).setGuideViewListener(guideViewListener));
        viewPager = (ViewPager) findViewById(com.vstatus.premium.R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter() {
            @Override
            public int getCount() {
                return guideViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored view itself rather than a new one, so returning it lets
                // isViewFromObject match by identity.
                container.addView(guideViews.get(position));
                return guideViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; the instance stays in guideViews and is re-added when
                // the pager needs the page again.
                container.removeView(guideViews.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 to match the pager's initial item, so the first settle on a new page
            // stops page 0.
            private int lastSelectedPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, both the page leaving and the page entering animate; on the last
                // page position + 1 is out of range and getGuideView drops it.
                playPageAnimation(position);
                playPageAnimation(position + 1);
            }

            @Override
            public void onPageSelected(int position) {
                activatePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int currentSelectPage = viewPager.getCurrentItem();
                // Acts only once scrolling settles on a different page: the old page's animation
                // stops and the new page's animation plays.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && currentSelectPage != lastSelectedPage) {
                    stopPageAnimation(lastSelectedPage);
                    lastSelectedPage = currentSelectPage;
                    playPageAnimation(lastSelectedPage);
                }
            }
        });
        indicator = (SpringIndicator) findViewById(com.vstatus.premium.R.id.indicator);
        indicator.setViewPager(viewPager);

        setIndicatorViewLocation(context);

        // Page 0 is activated on the first window focus change rather than here, and the listener
        // removes itself on that first call whether focus was gained or lost.
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    ViewTreeObserver vto = getViewTreeObserver();
                    if (vto.isAlive()) {
                        vto.removeOnWindowFocusChangeListener(this);
                    }

                    activatePage(0);
                }
            });
        }
    }

    private void setIndicatorViewLocation(Context context) {
        // Scale a 48dp margin from the 640dp design size to this screen
        int screenWidth = DimensionUtil.getScreenWidth(context);
        int designHeight = DimensionUtil.dip2px(context, 640);
        // For example, at density 2 on a 1080 px wide screen, 48dp is 96 px and the design height
        // is 1280 px, giving 96 × 1080 / 1280 = 81 px.
        int scaleIndicatorMargin = (int) (DimensionUtil.dip2px(context, 48) * screenWidth * 1f / designHeight);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        // Adds the status bar height on top of the scaled margin; the cast requires the context to
        // be an Activity.
        layoutParams.bottomMargin = scaleIndicatorMargin + ImmersionBar.getStatusBarHeight((Activity) context);
    }

    private void playPageAnimation(int pageIdx) {
        BaseUGCGuideView guideView = this.getGuideView(pageIdx);
        if (null != guideView) {
            guideView.playAnimation();
        }
    }

    private void stopPageAnimation(int pageIdx) {
        BaseUGCGuideView guideView = this.getGuideView(pageIdx);
        if (null != guideView) {
            guideView.stopAnimation();
        }
    }

    private void activatePage(int pageIdx) {
        BaseUGCGuideView guideView = this.getGuideView(pageIdx);
        if (null != guideView) {
            guideView.activate();
        }
    }

    /**
     * Returns null for any index outside the list, which lets the play, stop and activate helpers
     * take out-of-range positions without checks of their own.
     */
    private BaseUGCGuideView getGuideView(int pageIdx) {
        BaseUGCGuideView ret = null;
        if (pageIdx >= 0
                && pageIdx < this.guideViews.size()) {
            ret = this.guideViews.get(pageIdx);
        }

        return ret;
    }

    @Override
    public String getCurrScreenName() {
        // Yields an empty string when the current index falls outside the page list.
        int curIdx = viewPager.getCurrentItem();
        BaseUGCGuideView currGuideView = (curIdx >= 0 && curIdx < guideViews.size()) ?
                guideViews.get(curIdx) : null;
        return (null != currGuideView) ? currGuideView.getScreenName() : "";
    }

    @Override
    public boolean selectPreviousPage() {
        boolean isHandled = false;
        // Steps back one page only from a page strictly between the first and the last; on page 0
        // and on the last page it returns false and leaves the pager unchanged.
        if(this.viewPager != null && viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() < this.guideViews.size() - 1) {
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
            isHandled = true;
        }
        return isHandled;
    }
}
