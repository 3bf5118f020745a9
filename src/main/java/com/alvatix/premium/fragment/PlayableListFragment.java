package com.alvatix.premium.fragment;

import android.content.Context;

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment;

import javax.inject.Inject;

import app.core.PreloadController;
import app.core.ServiceLocator;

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
}
