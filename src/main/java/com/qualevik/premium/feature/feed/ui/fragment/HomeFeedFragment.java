package com.qualevik.premium.feature.feed.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Tab;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.AbstractMultiTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.ActivityComponent;
import app.core.AutoSelectHomeFeedTabEvent;
import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * The home feed's tabs. It keeps the first tab, which an emptied feed list links to, and selects
 * the tab whose list path an AutoSelectHomeFeedTabEvent names.
 */
public class HomeFeedFragment extends AbstractMultiTabFragment {
    public ConfigStore configStore;
    public RemoteConfigReader remoteConfig;
    public FlagStore flagStore;

    private Tab firstTab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ActivityComponent) ServiceLocator.getService(context)).inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The first of the tabs last loaded; null before they load or when there are none. */
    @Nullable
    public Tab getFirstTab() {
        return firstTab;
    }

    @Override
    public TabResponse transformResponse(TabResponse response) {
        firstTab = response.tab == null || response.tab.isEmpty() ? null : response.tab.get(0);
        return response;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoSelectTab(AutoSelectHomeFeedTabEvent event) {
        if (isAdded()) {
            handleCardIntent(requireContext(), null,
                    new Intent("phoenix.intent.action.EXPLORE_NAVIGATE", Uri.parse(event.getTabUrl())));
        }
    }
}
