/*
 * Stores an AggregateDataSource in a RcmdVideoDetailFragment's controller field, overwriting any
 * value already there.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment;

public final class RcmdVideoDetailFragmentInjector {
  public static void setPlayerController(RcmdVideoDetailFragment fragment, AggregateDataSource controller) {
    fragment.controller = controller;
  }
}
