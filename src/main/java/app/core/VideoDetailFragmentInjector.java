/*
 * Stores the AggregateDataSource in RcmdVideoDetailFragment's controller field, which must be
 * public since the fragment is in another package.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.fragment.RcmdVideoDetailFragment;

public final class VideoDetailFragmentInjector {
  public static void inject(RcmdVideoDetailFragment instance, AggregateDataSource controller) {
    instance.controller = controller;
  }
}
