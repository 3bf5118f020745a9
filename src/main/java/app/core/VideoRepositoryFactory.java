package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds VideoRepository from a ConfigStore and a RemoteConfigReader via
 * AppModule.videoRepository.
 */
public final class VideoRepositoryFactory implements Factory<VideoRepository> {
  private final AppModule module;

  private final Provider<ConfigStore> localStoreProvider;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  public VideoRepositoryFactory(AppModule module, Provider<ConfigStore> localStoreProvider,
      Provider<RemoteConfigReader> remoteConfigProvider) {
    this.module = module;
    this.localStoreProvider = localStoreProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public VideoRepository get() {
    // Arguments resolve left to right, local store first. Every call re-resolves both and re-runs
    // the module method, rejecting null.
    return Preconditions.checkNotNull(module.videoRepository(localStoreProvider.get(), remoteConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VideoRepositoryFactory create(AppModule module,
      Provider<ConfigStore> localStoreProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    return new VideoRepositoryFactory(module, localStoreProvider, remoteConfigProvider);
  }

  /**
   * Static variant taking dependencies already resolved, with the same null rule.
   */
  public static VideoRepository proxyVideoRepository(AppModule instance, ConfigStore localStore,
      RemoteConfigReader remoteConfig) {
    return Preconditions.checkNotNull(instance.videoRepository(localStore, remoteConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
