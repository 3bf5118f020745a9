/*
 * Sets a MixedListFragment's cardInteractor field to the given CardDataCallback and touches no
 * other member.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;

public final class BaseFragmentInjector {
  public static void inject(MixedListFragment instance, CardDataCallback cardInteractor) {
    instance.cardInteractor = cardInteractor;
  }
}
