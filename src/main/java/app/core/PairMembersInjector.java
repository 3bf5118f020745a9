/*
 * Writes a ConfigStore into mLocalConfig and a RemoteConfigReader into mRemoteConfig of a
 * RatingGuidePopElement.
 */
package app.core;

public final class PairMembersInjector {
  public static void injectPreferences(RatingGuidePopElement instance, ConfigStore preferences) {
    instance.mLocalConfig = preferences;
  }

  public static void injectSecondary(RatingGuidePopElement instance,
      RemoteConfigReader secondary) {
    instance.mRemoteConfig = secondary;
  }
}
