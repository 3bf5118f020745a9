/*
 * Builds the SameCityDataSource for Dagger from a local SameCityStore and a remote
 * SameCityFeedSource. get() resolves both providers and passes them to provideSameCityDataSource,
 * which asks DataSourceModule and refuses a null result. create() is a static shortcut for the
 * constructor.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideSameCityDataSource for a new SameCityDataSource;
 * the user component's DoubleCheck keeps one.
 */
public final class SameCityRepositoryFactory implements Factory<SameCityDataSource> {
  private final DataSourceModule module;

  private final Provider<SameCityStore> localDataSourceProvider;

  private final Provider<SameCityFeedSource> remoteDataSourceProvider;

  public SameCityRepositoryFactory(DataSourceModule module, Provider<SameCityStore> localDataSourceProvider, Provider<SameCityFeedSource> remoteDataSourceProvider) {
    this.module = module;
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public SameCityDataSource get() {
    // The local store is resolved before the remote source, and both are fetched anew on every
    // call.
    return provideSameCityDataSource(module, localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static SameCityRepositoryFactory create(DataSourceModule module, Provider<SameCityStore> localDataSourceProvider, Provider<SameCityFeedSource> remoteDataSourceProvider) {
    return new SameCityRepositoryFactory(module, localDataSourceProvider, remoteDataSourceProvider);
  }

  public static SameCityDataSource provideSameCityDataSource(DataSourceModule module, SameCityStore localDataSource, SameCityFeedSource remoteDataSource) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSameCityDataSource(localDataSource, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
