package app.core;

import dagger.Lazy;

/**
 * Sets the injected fields of NotificationConfigFetcher: lazy handles, so nothing is built until
 * the fetcher first reads it.
 */
public final class NotificationConfigFetcherInjector {
  public static void injectNotificationApiService(NotificationConfigFetcher instance, Lazy<ThemeProvider> mNotificationApiService) {
    instance.mNotificationApiService = mNotificationApiService;
  }

  public static void injectLocalConfig(NotificationConfigFetcher instance, Lazy<ConfigStore> mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void injectUserManager(NotificationConfigFetcher instance, Lazy<UserManager> mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
