/*
 * Assigns the given UserManager to an AccountSettingActivity's userManager field, replacing any
 * previous value.
 */
package app.core;

import com.qualevik.premium.feature.settings.activity.AccountSettingActivity;

public final class AccountSettingActivityInjector {

  public static void injectDependency(AccountSettingActivity instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }
}
