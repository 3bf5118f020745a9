/*
 * Four static setters each copy one dependency into a matching m-prefixed field, and the
 * VideoRepository goes into mHomepageConfigFetcher. Nothing is validated and no setter depends on
 * another, so call order is free.
 */
package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

/**
 * Fills HomepagePopElement fields.
 */
public final class UtmSourceMembersInjector {
  public static void injectLocalConfig(HomepagePopElement instance, ConfigStore localConfig) {
    instance.mLocalConfig = localConfig;
  }

  public static void injectRemoteConfig(HomepagePopElement instance, RemoteConfigReader remoteConfig) {
    instance.mRemoteConfig = remoteConfig;
  }

  public static void injectHomepageConfigFetcher(HomepagePopElement instance, VideoRepository homepageConfigFetcher) {
    instance.mHomepageConfigFetcher = homepageConfigFetcher;
  }

  public static void injectUtmChannel(HomepagePopElement instance, IUTMChannel utmChannel) {
    instance.mUtmChannel = utmChannel;
  }
}
