package com.qualevik.premium.feature.backdoor;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

import app.core.UriUtils;

/** The debug list of uploaded videos at "/list/backdoor/ugc", asked of the API host. */
public class BackdoorUgcFragment extends NetworkMixedListFragment {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageUrl = UriUtils.toApiUrl(pageUrl);
  }
}
