package app.core;

import com.qualevik.premium.core.app.MixedListFragmentActivity;

public final class MixedListFragmentActivityInjector {
  public static void injectPresenter(MixedListFragmentActivity instance,
      CardViewHolderFactory presenter) {
    // Although the method is named injectPresenter, it sets cardViewHolderFactory.
    instance.cardViewHolderFactory = presenter;
  }
}
