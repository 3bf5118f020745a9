package com.alvatix.premium.fragment;

import android.content.Context;

import javax.inject.Inject;

import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.MainPageListener;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;

/**
 * The feed stream list (/list/feedStream).
 */
public class DiscoveryFragment extends PlayableListFragment {

  @Inject public ConfigStore configStore;
  @Inject public RemoteConfigReader remoteConfig;
  @Inject public FlagStore flagStore;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((MainPageListener) ServiceLocator.getService(context)).onDiscoveryAttached(this);
  }
}
