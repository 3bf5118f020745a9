/*
 * Writes DragonActivity's injected fields; the argument type picks the overload, which sets either
 * the settings manager or the account manager.
 */
package app.core;

import com.alvatix.premium.activity.DragonActivity;

public final class DragonActivity_MembersInjector {
  public static void injectDependency(DragonActivity instance, ConfigStore settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectDependency(DragonActivity instance, UserManager accountManager) {
    instance.accountManager = accountManager;
  }
}
