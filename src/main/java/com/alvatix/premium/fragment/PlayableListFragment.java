package com.alvatix.premium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

import javax.inject.Inject;

import app.core.ComponentHost;
import app.core.FeedAutoPlayAttacher;
import app.core.PreloadController;
import app.core.ServiceLocator;
import app.core.WifiAutoPlayPolicy;

/**
 * A network card list whose videos play in the list.
 */
public class PlayableListFragment extends NetworkMixedListFragment {

  @Inject public PreloadController preloadController;

  public interface Injector {
    void injectPlayableListFragment(PlayableListFragment fragment);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ((Injector) ServiceLocator.getService(context)).injectPlayableListFragment(this);
  }

  /** Its playable cards play in place as they settle in view, by themselves on Wi-Fi only. */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    new FeedAutoPlayAttacher().attach((ComponentHost) requireActivity(), getRecyclerView(),
        new WifiAutoPlayPolicy(requireContext()), null);
  }
}
