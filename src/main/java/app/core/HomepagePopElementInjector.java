/*
 * Four overloads, chosen by argument type, each set one HomepagePopElement field: the local
 * ConfigStore, the remote config reader, the UTM channel, and the VideoRepository stored as
 * mHomepageConfigFetcher.
 */
package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

public final class HomepagePopElementInjector {
  public static void inject(HomepagePopElement instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void inject(HomepagePopElement instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }

  public static void inject(HomepagePopElement instance, IUTMChannel mUtmChannel) {
    instance.mUtmChannel = mUtmChannel;
  }

  public static void inject(HomepagePopElement instance, VideoRepository mHomepageConfigFetcher) {
    instance.mHomepageConfigFetcher = mHomepageConfigFetcher;
  }
}
