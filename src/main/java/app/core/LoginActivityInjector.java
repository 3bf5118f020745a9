package app.core;

import com.qualevik.premium.feature.login.ui.activity.LoginActivity;

/**
 * Static setters that assign dependencies straight to LoginActivity fields, replacing any earlier
 * value.
 */
public final class LoginActivityInjector {
  public static void injectPresenter(
      LoginActivity target, UserManager userManager) {
    target.userManager = userManager;
  }

  public static void injectRouter(LoginActivity target, CardViewHolderFactory router) {
    target.router = router;
  }

  public static void injectAnalytics(
      LoginActivity target, ConfigStore analytics) {
    target.analytics = analytics;
  }
}
