/*
 * Builds the SameCityStore for Dagger: get() takes the SameCityDao from its provider and passes it
 * to provideSameCityLocalSource, which asks DataSourceModule and refuses a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideSameCityLocalSource for a new SameCityStore;
 * the user component's DoubleCheck keeps one.
 */
public final class SameCityStoreFactory implements Factory<SameCityStore> {
  private final DataSourceModule module;

  private final Provider<SameCityDao> daoProvider;

  public SameCityStoreFactory(DataSourceModule module, Provider<SameCityDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public SameCityStore get() {
    // The dao is fetched from its provider on every call.
    return provideSameCityLocalSource(module, daoProvider.get());
  }

  public static SameCityStoreFactory create(DataSourceModule module, Provider<SameCityDao> daoProvider) {
    return new SameCityStoreFactory(module, daoProvider);
  }

  public static SameCityStore provideSameCityLocalSource(DataSourceModule module, SameCityDao dao) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSameCityLocalSource(dao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
