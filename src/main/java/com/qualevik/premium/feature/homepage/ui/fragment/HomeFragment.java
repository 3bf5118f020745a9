package com.qualevik.premium.feature.homepage.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * last seen; while any are unseen, the next start's tabs may jump to the timeline.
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

    public UserManager imageLoader;
    public FlagStore analytics;
    public RemoteConfigReader secondary;
    public ConfigStore preferences;
    public CardViewHolderFactory navigator;
    public AccountBinder accountBinder;

    private InterceptorChain tabInterceptors;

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
        return new HomeTabManager(secondary).addTopicTab(tabs, getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TimelineVideoUpdateManager updates = TimelineVideoUpdateManager.Factory.getInstance(requireContext());
        updates.getUpdateCountLiveData().observe(getViewLifecycleOwner(), this::onTimelineUpdateCount);
        updates.fetchVideosCount();
    }

    /** What TimelineTabInterceptor reads: whether the timeline holds videos not seen yet. */
    private void onTimelineUpdateCount(Long count) {
        preferences.putBoolean2("KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE", count != null && count > 0);
    }
}
