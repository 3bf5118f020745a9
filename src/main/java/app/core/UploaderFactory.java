/*
 * Produces an Uploader from a ConfigStore and a RemoteConfigReader through AppModule.uploader. The
 * constructor only records the two providers, so neither is touched until get runs. create is a
 * static wrapper around the constructor. proxyUploader calls the module directly with objects the
 * caller already has and applies the same null check.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploaderFactory implements Factory<Uploader> {
  private final AppModule module;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  public UploaderFactory(AppModule module, Provider<ConfigStore> configStoreProvider,
      Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    this.module = module;
    this.configStoreProvider = configStoreProvider;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
  }

  @Override
  public Uploader get() {
    // Both are resolved on every call, config store first. The module's result must not be null.
    return Preconditions.checkNotNull(module.uploader(configStoreProvider.get(), remoteConfigReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UploaderFactory create(AppModule module,
      Provider<ConfigStore> configStoreProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    return new UploaderFactory(module, configStoreProvider, remoteConfigReaderProvider);
  }

  /**
   * This path skips the providers entirely, so no lookup happens here and the caller chooses which
   * instances are passed.
   */
  public static Uploader proxyUploader(AppModule instance, ConfigStore configStore,
      RemoteConfigReader remoteConfigReader) {
    return Preconditions.checkNotNull(instance.uploader(configStore, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
