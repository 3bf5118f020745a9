/*
 * The three entry points inject, injectDependency and injectCallback all write the same
 * cardInteractor field of MixedListFragment, so whichever runs last decides the value.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;

public final class MixedListInjector {
  public static void inject(MixedListFragment instance, CardDataCallback cardInteractor) {
    instance.cardInteractor = cardInteractor;
  }

  public static void injectDependency(MixedListFragment instance, CardDataCallback cardInteractor) {
    instance.cardInteractor = cardInteractor;
  }

  public static void injectCallback(MixedListFragment instance, CardDataCallback cardInteractor) {
    instance.cardInteractor = cardInteractor;
  }
}
