package com.qualevik.premium.feature.homepage.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;

import app.core.AccountBinder;
import app.core.CardViewHolderFactory;
import app.core.ConfigStore;
import app.core.FeedStreamTabInterceptor;
import app.core.FlagStore;
import app.core.HomeTabManager;
import app.core.InterceptorChain;
import app.core.RemoteConfigReader;
import app.core.SameCityTabInterceptor;
import app.core.ServiceLocator;
import app.core.TabResponseFilter;
import app.core.TimelineTabInterceptor;
import app.core.TimelineVideoUpdateManager;
import app.core.UgcTabInterceptor;
import app.core.UserManager;

/**
 * The home screen: the server's home tabs, filtered and completed by the tab interceptors, each
 * showing its list. It asks how many videos the followed creators added since the timeline was
 * last seen, shows that count on the timeline's tab, and while any are unseen, the next start's tabs
 * may jump to the timeline.
 */
public class HomeFragment extends AbstractMultiTabFragment {
    /** The home tabs on the adapter API. */
    public static final String HOME_TABS_URL = "/tab/feedStream";

    /** Home tabs that other screens switch to, by the path of the tab's list. */
    public enum Child {
        STATUS("/list/self/timeline");

        public final String key;

        Child(String key) {
            this.key = key;
        }
    }

    public interface Injector {
        void inject(HomeFragment fragment);
    }

    public UserManager userManager;
    public FlagStore flagStore;
    public RemoteConfigReader remoteConfig;
    public ConfigStore configStore;
    public CardViewHolderFactory cardViewHolderFactory;
    public AccountBinder accountBinder;

    private InterceptorChain tabInterceptors;
    /** The index of the timeline's tab among the tabs shown, or -1. */
    private int timelineTab = -1;
    private long timelineCount;

    public HomeFragment() {
        setUrl(HOME_TABS_URL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((Injector) ServiceLocator.getService(context)).inject(this);
        tabInterceptors = new InterceptorChain(
                new TabResponseFilter(context),
                new UgcTabInterceptor(context),
                new SameCityTabInterceptor(context),
                new TimelineTabInterceptor(context),
                new FeedStreamTabInterceptor());
    }

    /** The tab mode's filter and interceptors run on the server's tabs, then the topic tab goes first. */
    @Override
    public TabResponse transformResponse(TabResponse response) {
        TabResponse tabs = tabInterceptors.process(response);
        return new HomeTabManager(remoteConfig).addTopicTab(tabs, getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TimelineVideoUpdateManager updates = TimelineVideoUpdateManager.Factory.getInstance(requireContext());
        updates.getUpdateCountLiveData().observe(getViewLifecycleOwner(), this::onTimelineUpdateCount);
        updates.fetchVideosCount();
    }

    @Override
    public void showTabs(TabResponse tabResponse) {
        super.showTabs(tabResponse);
        timelineTab = -1;
        for (int i = 0; i < tabResponse.tab.size(); i++) {
            if (tabResponse.tab.get(i).action.contains(Child.STATUS.key)) {
                timelineTab = i;
            }
        }
        showTimelineCount();
    }

    /** What TimelineTabInterceptor reads: whether the timeline holds videos not seen yet. */
    private void onTimelineUpdateCount(Long count) {
        configStore.putBoolean2("KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE", count != null && count > 0);
        timelineCount = count == null ? 0 : count;
        showTimelineCount();
    }

    /** The timeline's tab carries the number of its unseen videos as a badge. */
    private void showTimelineCount() {
        TabLayout.Tab tab = timelineTab < 0 ? null : ((TabLayout) tabBar).getTabAt(timelineTab);
        if (tab == null) {
            return;
        }
        if (timelineCount > 0) {
            tab.getOrCreateBadge().setNumber((int) timelineCount);
        } else {
            tab.removeBadge();
        }
    }
}
