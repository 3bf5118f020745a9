package app.core;

import com.alvatix.premium.activity.DragonActivity;

public final class DragonActivityInjector {
  /**
   * Despite the method name, this stores the given UserManager into accountManager.
   */
  public static void injectRouter(DragonActivity injectee,
      UserManager userManager) {
    injectee.accountManager = userManager;
  }

  /**
   * Despite the method name, this stores the given ConfigStore into settingsManager.
   */
  public static void injectBillingManager(DragonActivity injectee,
      ConfigStore configStore) {
    injectee.settingsManager = configStore;
  }
}
