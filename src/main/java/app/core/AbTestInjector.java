package app.core;

import dagger.Lazy;

/**
 * Field setters for AbTestManager: the A/B-test API, and the local config store handed on lazily.
 */
public final class AbTestInjector {
  public static void inject(AbTestManager instance, DownloadManager experimentApi) {
    instance.experimentApi = experimentApi;
  }

  public static void inject(AbTestManager instance, Lazy<ConfigStore> localConfig) {
    instance.localConfig = localConfig;
  }
}
