/*
 * Fills a MainActivity's dependency fields by direct assignment, one static method per field. No
 * method reads or checks anything, so the methods can run in any order, and a null argument simply
 * leaves that field null.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;

public final class MainActivityMembersInjector {
  public static void injectCardViewHolderFactory(MainActivity instance,
      CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }

  public static void injectUserManager(MainActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectFlagStore(MainActivity instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }

  /**
   * The RemoteConfigReader goes into the field named config, unlike HomeFragment, where it goes
   * into remoteConfig.
   */
  public static void injectConfig(MainActivity instance, RemoteConfigReader config) {
    instance.config = config;
  }

  public static void injectPersonalPageState(MainActivity instance,
      PersonalPageState personalPageState) {
    instance.personalPageState = personalPageState;
  }

  public static void injectConfigStore(MainActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }
}
