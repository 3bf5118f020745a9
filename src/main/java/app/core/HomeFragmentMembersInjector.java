/*
 * Writes each dependency straight into its HomeFragment field, one static method per field. Each
 * method touches only its own field, so they can be called in any order. Nothing is checked, so a
 * null argument is stored as given, and a null instance throws NullPointerException.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment;

public final class HomeFragmentMembersInjector {
  public static void injectUserManager(HomeFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectFlagStore(HomeFragment instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }

  public static void injectRemoteConfig(HomeFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectConfigStore(HomeFragment instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  public static void injectCardViewHolderFactory(HomeFragment instance,
      CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }

  public static void injectAccountBinder(HomeFragment instance, AccountBinder accountBinder) {
    instance.accountBinder = accountBinder;
  }
}
