package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

import dagger.Lazy;

/**
 * Supplies ConfigStore from a PreferencesProvider and a deferred UserManager.
 */
public final class LocalStoreFactory implements Factory<ConfigStore> {
  private final AppModule module;

  private final Provider<PreferencesProvider> httpClientProvider;

  private final Provider<UserManager> trackerProvider;

  public LocalStoreFactory(AppModule module, Provider<PreferencesProvider> httpClientProvider,
      Provider<UserManager> trackerProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ConfigStore get() {
    // UserManager is wrapped as a Lazy, so the module receives a handle and the tracker provider
    // is not queried during this call. A null store is rejected.
    return Preconditions.checkNotNull(module.configStore(httpClientProvider.get(), DoubleCheck.lazy(trackerProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalStoreFactory create(AppModule module,
      Provider<PreferencesProvider> httpClientProvider, Provider<UserManager> trackerProvider) {
    return new LocalStoreFactory(module, httpClientProvider, trackerProvider);
  }

  /**
   * Here the caller supplies the Lazy itself.
   */
  public static ConfigStore proxyLocalStore(AppModule instance, PreferencesProvider httpClient,
      Lazy<UserManager> tracker) {
    return Preconditions.checkNotNull(instance.configStore(httpClient, tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
