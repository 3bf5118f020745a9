/*
 * Chains two module outputs. RemoteDataSource is built from a ThemeProvider, the type
 * CityApiFactory yields. get() resolves that value from remoteApiProvider first, then passes it to
 * DataSourceModule.provideRemoteDataSource through the static method.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideRemoteDataSource for a new RemoteDataSource;
 * the user component's DoubleCheck keeps one.
 */
public final class CityRepositoryFactory implements Factory<RemoteDataSource> {
  private final DataSourceModule module;

  private final Provider<ThemeProvider> remoteApiProvider;

  public CityRepositoryFactory(DataSourceModule module, Provider<ThemeProvider> remoteApiProvider) {
    this.module = module;
    this.remoteApiProvider = remoteApiProvider;
  }

  @Override
  public RemoteDataSource get() {
    // remoteApiProvider is read on each call, so whether the ThemeProvider is shared or new
    // depends only on the provider passed in.
    return provideRemoteDataSource(module, remoteApiProvider.get());
  }

  public static CityRepositoryFactory create(DataSourceModule module, Provider<ThemeProvider> remoteApiProvider) {
    return new CityRepositoryFactory(module, remoteApiProvider);
  }

  public static RemoteDataSource provideRemoteDataSource(DataSourceModule module, ThemeProvider remoteApi) {
    // If the module returns null, this throws a NullPointerException instead of handing null on.
    return Preconditions.checkNotNull(module.provideRemoteDataSource(remoteApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
