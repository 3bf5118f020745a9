package com.alvatix.premium.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.MainPageListener;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;
import app.core.UriUtils;

/**
 * The feed stream list (/list/feedStream): a video's or a comment's cards, asked of the API host
 * when an in-app link names it.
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

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageUrl = UriUtils.toApiUrl(pageUrl);
  }
}
