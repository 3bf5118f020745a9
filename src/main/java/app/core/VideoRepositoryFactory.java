/*
 * Builds a VideoRepository from a ConfigStore and a RemoteConfigReader via
 * AppModule.videoRepository. The constructor stores the two providers without resolving them, so
 * building the factory does not call them. create wraps the constructor. proxyVideoRepository runs
 * the module method on objects the caller already holds.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VideoRepositoryFactory implements Factory<VideoRepository> {
  private final AppModule module;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  public VideoRepositoryFactory(AppModule module, Provider<ConfigStore> configStoreProvider,
      Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    this.module = module;
    this.configStoreProvider = configStoreProvider;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
  }

  @Override
  public VideoRepository get() {
    // Arguments resolve left to right, config store first. Every call re-resolves both and re-runs
    // the module method, rejecting null.
    return Preconditions.checkNotNull(module.videoRepository(configStoreProvider.get(), remoteConfigReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VideoRepositoryFactory create(AppModule module,
      Provider<ConfigStore> configStoreProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    return new VideoRepositoryFactory(module, configStoreProvider, remoteConfigReaderProvider);
  }

  /**
   * This path uses the same null check as get, so a null repository throws NullPointerException on
   * either path.
   */
  public static VideoRepository proxyVideoRepository(AppModule instance, ConfigStore configStore,
      RemoteConfigReader remoteConfigReader) {
    return Preconditions.checkNotNull(instance.videoRepository(configStore, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
