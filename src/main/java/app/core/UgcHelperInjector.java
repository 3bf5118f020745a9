/*
 * Fills three injected fields of UGCHelper, one overload each: a UserManager goes to
 * accountProvider, a ConfigStore to prefs and a FlagStore to featureSwitch.
 */
package app.core;

import com.qualevik.premium.feature.ugc.UGCHelper;

public final class UgcHelperInjector {
  public static void inject(UGCHelper instance, UserManager accountProvider) {
    instance.accountProvider = accountProvider;
  }

  public static void inject(UGCHelper instance, ConfigStore prefs) {
    instance.prefs = prefs;
  }

  public static void inject(UGCHelper instance, FlagStore featureSwitch) {
    instance.featureSwitch = featureSwitch;
  }
}
