package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideCreatorRepository for a new ExploreRepository;
 * the user component's DoubleCheck keeps one.
 */
public final class LikeRepositoryFactory implements Factory<ExploreRepository> {
  private final DataSourceModule module;

  private final Provider<ExploreApi> apiServiceProvider;

  public LikeRepositoryFactory(DataSourceModule module, Provider<ExploreApi> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ExploreRepository get() {
    return provideCreatorRepository(module, apiServiceProvider.get());
  }

  public static LikeRepositoryFactory create(DataSourceModule module, Provider<ExploreApi> apiServiceProvider) {
    return new LikeRepositoryFactory(module, apiServiceProvider);
  }

  public static ExploreRepository provideCreatorRepository(DataSourceModule module, ExploreApi apiService) {
    return Preconditions.checkNotNull(module.provideCreatorRepository(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
