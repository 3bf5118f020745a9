package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PreloadController from a FlagStore via AppModule.preloadController.
 */
public final class CacheFactory implements Factory<PreloadController> {
  private final AppModule module;

  private final Provider<FlagStore> apiClientProvider;

  public CacheFactory(AppModule module, Provider<FlagStore> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public PreloadController get() {
    // The FlagStore is resolved again and the module re-run on each call. Null is rejected.
    return Preconditions.checkNotNull(module.preloadController(apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheFactory create(AppModule module, Provider<FlagStore> apiClientProvider) {
    return new CacheFactory(module, apiClientProvider);
  }

  /**
   * Static form for a FlagStore already in hand.
   */
  public static PreloadController proxyCache(AppModule instance, FlagStore apiClient) {
    return Preconditions.checkNotNull(instance.preloadController(apiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
