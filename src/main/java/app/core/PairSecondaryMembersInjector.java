/*
 * Each static method performs a single unchecked field assignment, so the two may run in either
 * order and null arguments are stored as is.
 */
package app.core;

/**
 * Sets mLocalConfig and mRemoteConfig on a RecommendedFollowPopElement.
 */
public final class PairSecondaryMembersInjector {
  public static void injectPreferences(RecommendedFollowPopElement instance,
      ConfigStore preferences) {
    instance.mLocalConfig = preferences;
  }

  public static void injectSecondary(RecommendedFollowPopElement instance,
      RemoteConfigReader secondary) {
    instance.mRemoteConfig = secondary;
  }
}
