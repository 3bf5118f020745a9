package app.core;

/**
 * Sets the injected fields of TimelineVideoUpdateManager: the local config and the online service.
 */
public final class TimelineVideoUpdateManagerInjector {
  public static void injectLocalConfig(TimelineVideoUpdateManager instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void injectApiService(TimelineVideoUpdateManager instance, RecommendationConfig mApiService) {
    instance.mApiService = mApiService;
  }
}
