package app.core;

/**
 * Sets localConfig and remoteConfig on a RecommendedFollowPopElement.
 */
public final class PairSecondaryMembersInjector {
  public static void injectPreferences(RecommendedFollowPopElement instance,
      ConfigStore preferences) {
    instance.localConfig = preferences;
  }

  public static void injectSecondary(RecommendedFollowPopElement instance,
      RemoteConfigReader secondary) {
    instance.remoteConfig = secondary;
  }
}
