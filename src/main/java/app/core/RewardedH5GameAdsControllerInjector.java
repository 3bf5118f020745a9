package app.core;

/**
 * Sets the controller's user manager and ad event reporter directly; the values are not checked,
 * null included.
 */
public final class RewardedH5GameAdsControllerInjector {
  public static void inject(RewardedH5GameAdsController instance, UserManager userManager,
      AdEventReporter adEventReporter) {
    instance.userManager = userManager;
    instance.mAdEventManager = adEventReporter;
  }
}
