/*
 * One static setter writes the given FlagStore into FillUserInfoActivity's flagStore field,
 * overwriting any earlier value.
 */
package app.core;

import com.qualevik.premium.feature.me.activity.FillUserInfoActivity;

public final class FillUserInfoActivityInjector {
  public static void injectFlagStore(FillUserInfoActivity target,
      FlagStore flagStore) {
    target.flagStore = flagStore;
  }
}
