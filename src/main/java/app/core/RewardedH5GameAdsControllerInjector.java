package app.core;

/**
 * Sets the controller's user manager directly; the value is not checked, null included.
 */
public final class RewardedH5GameAdsControllerInjector {
  public static void inject(RewardedH5GameAdsController instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
