package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PlayerLoadControl from a RemoteConfigReader and a FlagStore.
 */
public final class ExporterFactory implements Factory<PlayerLoadControl> {
  private final AppModule module;

  private final Provider<RemoteConfigReader> storageProvider;

  private final Provider<FlagStore> apiClientProvider;

  public ExporterFactory(AppModule module, Provider<RemoteConfigReader> storageProvider,
      Provider<FlagStore> apiClientProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public PlayerLoadControl get() {
    // Both dependencies are resolved on every call, reader first. The module's result must not be
    // null.
    return Preconditions.checkNotNull(module.playerLoadControl(storageProvider.get(), apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExporterFactory create(AppModule module,
      Provider<RemoteConfigReader> storageProvider, Provider<FlagStore> apiClientProvider) {
    return new ExporterFactory(module, storageProvider, apiClientProvider);
  }

  /**
   * Static form taking both dependencies already resolved.
   */
  public static PlayerLoadControl proxyExporter(AppModule instance, RemoteConfigReader storage,
      FlagStore apiClient) {
    return Preconditions.checkNotNull(instance.playerLoadControl(storage, apiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
