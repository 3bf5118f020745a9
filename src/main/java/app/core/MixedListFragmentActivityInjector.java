/*
 * Members-injection helper that writes the given CardViewHolderFactory directly into a
 * MixedListFragmentActivity's cardViewHolderFactory field, with no null check.
 */
package app.core;

import com.qualevik.premium.core.app.MixedListFragmentActivity;

public final class MixedListFragmentActivityInjector {
  public static void injectPresenter(MixedListFragmentActivity instance,
      CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }
}
