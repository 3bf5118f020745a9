/*
 * Two independent static setters store a UserManager and a ConfigStore in QuickLoginFragment's
 * userManager and configStore fields, in either order.
 */
package app.core;

import com.qualevik.premium.feature.login.ui.fragment.QuickLoginFragment;

public final class QuickLoginFragmentInjector {
  public static void injectUserManager(QuickLoginFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }

  public static void injectConfigStore(QuickLoginFragment target,
      ConfigStore configStore) {
    target.configStore = configStore;
  }
}
