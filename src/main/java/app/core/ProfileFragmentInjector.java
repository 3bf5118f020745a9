/*
 * Sets each of ProfileFragment's four injected fields through its own overload, chosen by the
 * argument's type; each writes the field directly, so a later call replaces the earlier value.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.ProfileFragment;

public final class ProfileFragmentInjector {
  public static void inject(ProfileFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void inject(ProfileFragment instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void inject(ProfileFragment instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }

  public static void inject(ProfileFragment instance, CreatorCenterLauncher creatorCenter) {
    instance.creatorCenter = creatorCenter;
  }
}
