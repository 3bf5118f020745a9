/*
 * Dagger factory that builds the MusicApi. get() takes an HttpClient from its provider and passes
 * it to the module's provideMusicApi, rejecting a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideMusicApi for a new MusicApi;
 * the user component's DoubleCheck keeps one.
 */
public final class MusicDataSourceImplFactory implements Factory<MusicApi> {
  private final DataSourceModule module;

  private final Provider<HttpClient> clientProvider;

  public MusicDataSourceImplFactory(DataSourceModule module, Provider<HttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public MusicApi get() {
    return provideMusicApi(module, clientProvider.get());
  }

  public static MusicDataSourceImplFactory create(DataSourceModule module, Provider<HttpClient> clientProvider) {
    return new MusicDataSourceImplFactory(module, clientProvider);
  }

  public static MusicApi provideMusicApi(DataSourceModule module, HttpClient client) {
    // A null api from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideMusicApi(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
