/*
 * Dagger factory that turns DataSourceModule and a MusicApi provider into a MusicDataSource. get()
 * takes a MusicApi and hands it to the static provide method, which asks the module and rejects a
 * null result.
 */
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

  private final Provider<MusicApi> musicApiProvider;

  public MusicDataSourceFactory(DataSourceModule module, Provider<MusicApi> musicApiProvider) {
    this.module = module;
    this.musicApiProvider = musicApiProvider;
  }

  @Override
  public MusicDataSource get() {
    // The MusicApi provider is asked on every call, so whether the api instance is shared depends
    // on that provider.
    return provideMusicDataSource(module, musicApiProvider.get());
  }

  public static MusicDataSourceFactory create(DataSourceModule module, Provider<MusicApi> musicApiProvider) {
    return new MusicDataSourceFactory(module, musicApiProvider);
  }

  /**
   * A null from the module throws NullPointerException with this message instead of being
   * returned.
   */
  public static MusicDataSource provideMusicDataSource(DataSourceModule module, MusicApi musicApi) {
    return Preconditions.checkNotNull(module.provideMusicDataSource(musicApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
