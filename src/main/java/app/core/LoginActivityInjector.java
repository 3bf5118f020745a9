/*
 * Three static setters each write one LoginActivity field and can run in any order. injectRouter
 * takes a CardViewHolderFactory and stores it in the router field.
 */
package app.core;

import com.qualevik.premium.feature.login.ui.activity.LoginActivity;

public final class LoginActivityInjector {
  public static void injectUserManager(
      LoginActivity target, UserManager userManager) {
    target.userManager = userManager;
  }

  public static void injectRouter(LoginActivity target, CardViewHolderFactory router) {
    target.router = router;
  }

  public static void injectConfigStore(
      LoginActivity target, ConfigStore configStore) {
    target.configStore = configStore;
  }
}
