package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMusicDataSource for a new MusicDataSource;
 * the user component's DoubleCheck keeps one.
 */
public final class MusicDataSourceFactory implements Factory<MusicDataSource> {
  private final DataSourceModule module;

  private final Provider<MusicApi> apiServiceProvider;

  public MusicDataSourceFactory(DataSourceModule module, Provider<MusicApi> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MusicDataSource get() {
    return provideMusicDataSource(module, apiServiceProvider.get());
  }

  public static MusicDataSourceFactory create(DataSourceModule module, Provider<MusicApi> apiServiceProvider) {
    return new MusicDataSourceFactory(module, apiServiceProvider);
  }

  public static MusicDataSource provideMusicDataSource(DataSourceModule module, MusicApi apiService) {
    return Preconditions.checkNotNull(module.provideMusicDataSource(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
