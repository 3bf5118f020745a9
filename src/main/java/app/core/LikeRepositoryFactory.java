/*
 * Provides ExploreRepository through DataSourceModule, built on the ExploreApi that its provider
 * supplies.
 */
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

  private final Provider<ExploreApi> exploreApiProvider;

  public LikeRepositoryFactory(DataSourceModule module, Provider<ExploreApi> exploreApiProvider) {
    this.module = module;
    this.exploreApiProvider = exploreApiProvider;
  }

  @Override
  public ExploreRepository get() {
    // The API is fetched from its provider on every get(), before the module is asked, so the
    // repository's API follows that provider's scope.
    return provideCreatorRepository(module, exploreApiProvider.get());
  }

  public static LikeRepositoryFactory create(DataSourceModule module, Provider<ExploreApi> exploreApiProvider) {
    return new LikeRepositoryFactory(module, exploreApiProvider);
  }

  public static ExploreRepository provideCreatorRepository(DataSourceModule module, ExploreApi exploreApi) {
    // If the module returns a null repository, this fails here with a NullPointerException that
    // carries this message.
    return Preconditions.checkNotNull(module.provideCreatorRepository(exploreApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
