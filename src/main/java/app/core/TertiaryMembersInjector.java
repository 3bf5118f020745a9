/*
 * Writes a ConfigStore into mLocalConfig and a RemoteConfigReader into mRemoteConfig on a
 * ShareAppGuidePopup.
 */
package app.core;

public final class TertiaryMembersInjector {
  public static void injectPreferences(ShareAppGuidePopup instance, ConfigStore preferences) {
    instance.mLocalConfig = preferences;
  }

  public static void injectSecondary(ShareAppGuidePopup instance, RemoteConfigReader secondary) {
    instance.mRemoteConfig = secondary;
  }
}
