/*
 * Writes MainActivity's injected fields one at a time. Each inject overload sets the one field
 * whose type matches its second argument, so Java picks the overload from that argument's static
 * type.
 */
package app.core;

import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;

public final class MainActivityInjector {
  /**
   * MainActivity lives in another package, so each field written here must be public.
   */
  public static void inject(MainActivity instance, CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }

  public static void inject(MainActivity instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }

  public static void inject(MainActivity instance, RemoteConfigReader config) {
    instance.config = config;
  }

  public static void inject(MainActivity instance, PersonalPageState personalPageState) {
    instance.personalPageState = personalPageState;
  }

  public static void inject(MainActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void inject(MainActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }
}
