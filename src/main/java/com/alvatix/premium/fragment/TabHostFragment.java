/*
 * Hosts a ViewPager of pages built from FragmentInfo entries, with a TabLayout titled from them.
 * onCreateView must run before the other pager methods, which use viewPager and pagerAdapter
 * without a check; only getCurrentFragment returns null before then. The adapter keeps its own
 * list of live pages by position, so the host can reach the selected page to tell it of a reselect
 * or to add arguments to it.
 */
package com.alvatix.premium.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vstatus.premium.R;

import java.util.ArrayList;
import java.util.List;

import app.core.FragmentInfo;

/**
 * A fragment that shows pages under a tab bar. Pages that implement TabHostCallback are told when
 * their tab is selected again.
 */
public abstract class TabHostFragment extends BaseFragment {

    public interface TabHostCallback {
        void onTabReselected(boolean fromIdle);
    }

    protected View tabBar;
    private View rootView;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /** The tabs shown before any are set. */
    public abstract List<FragmentInfo> getTabs();

    /** The tab selected at first. */
    public abstract int getCurrentTabIndex();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment inflates fragment_tab_host here; the layout must hold view_pager and a
        // TabLayout with id tab_bar, which is cast below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewPager = rootView.findViewById(R.id.view_pager);
        tabBar = rootView.findViewById(R.id.tab_bar);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) tabBar;
        // Tabs are built from the adapter's page titles, and the TabLayout follows later setTabs
        // calls through the adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect from a tab tap is always reported with fromIdle false.
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof TabHostCallback) {
                    ((TabHostCallback) fragment).onTabReselected(false);
                }
            }
        });
        // Pages are set before the view is returned, so the first selection comes from
        // getCurrentTabIndex.
        setCards(getTabs(), getCurrentTabIndex());
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Shows tabs as the pages, with the page at selected chosen. */
    public void setCards(List<FragmentInfo> tabs, int selected) {
        pagerAdapter.setTabs(tabs);
        // An out-of-range index, such as 5 with three tabs, skips setCurrentItem.
        if (selected >= 0 && selected < tabs.size()) {
            viewPager.setCurrentItem(selected, false);
        }
    }

    /** Selects the page at index; args, when given, are added to the page's arguments. */
    public void navigateToTab(int index, @Nullable Bundle args) {
        // Out-of-range indexes are ignored and leave the selection unchanged.
        if (index < 0 || index >= pagerAdapter.getCount()) {
            return;
        }
        if (args != null) {
            Bundle tabArgs = pagerAdapter.tabs.get(index).getArgs();
            // With no stored arguments, a copy of args becomes the tab's arguments and is given to
            // a live page that has none; a live page that has its own gets args merged into them.
            if (tabArgs == null) {
                tabArgs = new Bundle(args);
                pagerAdapter.tabs.get(index).setArgs(tabArgs);
                Fragment page = pagerAdapter.getFragment(index);
                if (page != null && page.getArguments() == null) {
                    page.setArguments(tabArgs);
                } else if (page != null) {
                    page.getArguments().putAll(args);
                }
            } else {
                // Stored arguments get args merged in; getItem hands them to pages created from
                // this tab later.
                tabArgs.putAll(args);
            }
        }
        viewPager.setCurrentItem(index, false);
    }

    public int getSelectedTabIndex() {
        return viewPager.getCurrentItem();
    }

    @Nullable
    public Fragment getCurrentFragment() {
        if (viewPager == null) {
            return null;
        }
        return pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<FragmentInfo> tabs = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            // This behavior calls setUserVisibleHint on pages, which drives
            // BaseFragment.onPageVisible for pages built on it.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        void setTabs(List<FragmentInfo> newTabs) {
            tabs.clear();
            tabs.addAll(newTabs);
            // Live pages are dropped with the tabs; with POSITION_NONE every old page is destroyed
            // and rebuilt from the new list.
            fragments.clear();
            notifyDataSetChanged();
        }

        @Nullable
        Fragment getFragment(int position) {
            return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            FragmentInfo info = tabs.get(position);
            try {
                // Each page class needs a public no-argument constructor; a failure surfaces as
                // IllegalStateException naming the class.
                Fragment fragment = info.getFragmentClass().newInstance();
                fragment.setArguments(info.getArgs());
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create tab " + info.getFragmentClass(), e);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Pads with nulls so the list is indexed by position: creating position 2 first gives
            // [null, null, page].
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Clears the slot only if it still holds this page, so a page destroyed after setTabs
            // cleared the list, or one replaced by a newer page, leaves the slot alone.
            if (position < fragments.size() && fragments.get(position) == object) {
                fragments.set(position, null);
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so notifyDataSetChanged recreates all of them.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }
    }
}
