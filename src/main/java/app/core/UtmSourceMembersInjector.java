package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

/**
 * Fills HomepagePopElement fields. Parameter names differ from the fields, for example preferences
 * goes into mLocalConfig.
 */
public final class UtmSourceMembersInjector {
  public static void injectPreferences(HomepagePopElement instance, ConfigStore preferences) {
    instance.mLocalConfig = preferences;
  }

  public static void injectSecondary(HomepagePopElement instance, RemoteConfigReader secondary) {
    instance.mRemoteConfig = secondary;
  }

  public static void injectChannel(HomepagePopElement instance, VideoRepository channel) {
    instance.mHomepageConfigFetcher = channel;
  }

  public static void injectUtmChannel(HomepagePopElement instance, IUTMChannel utmChannel) {
    instance.mUtmChannel = utmChannel;
  }
}
