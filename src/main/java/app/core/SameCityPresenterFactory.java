/*
 * Builds the SameCitySource for Dagger: get() takes the SameCityDataSource from its provider and
 * passes it to provideSameCityRepository, which asks DataSourceModule and refuses a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideSameCityRepository for a new SameCitySource;
 * the user component's DoubleCheck keeps one.
 */
public final class SameCityPresenterFactory implements Factory<SameCitySource> {
  private final DataSourceModule module;

  private final Provider<SameCityDataSource> dataSourceProvider;

  public SameCityPresenterFactory(DataSourceModule module, Provider<SameCityDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SameCitySource get() {
    // The data source is fetched from its provider on every call.
    return provideSameCityRepository(module, dataSourceProvider.get());
  }

  public static SameCityPresenterFactory create(DataSourceModule module, Provider<SameCityDataSource> dataSourceProvider) {
    return new SameCityPresenterFactory(module, dataSourceProvider);
  }

  public static SameCitySource provideSameCityRepository(DataSourceModule module, SameCityDataSource dataSource) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSameCityRepository(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
