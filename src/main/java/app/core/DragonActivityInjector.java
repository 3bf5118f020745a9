/*
 * Writes a user manager and a config store straight into a DragonActivity's fields, each through
 * its own static method, replacing earlier values.
 */
package app.core;

import com.alvatix.premium.activity.DragonActivity;

public final class DragonActivityInjector {
  public static void injectAccountManager(DragonActivity injectee,
      UserManager userManager) {
    injectee.accountManager = userManager;
  }

  public static void injectSettingsManager(DragonActivity injectee,
      ConfigStore configStore) {
    injectee.settingsManager = configStore;
  }
}
