/*
 * Five inject overloads, chosen by the type of their second argument, each write one HomeFragment
 * field. None calls another, so all five must be called for every field to be set.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;

public final class HomeFragmentInjector {
  public static void inject(HomeFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void inject(HomeFragment instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }

  public static void inject(HomeFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(HomeFragment instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  public static void inject(HomeFragment instance, CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }
}
