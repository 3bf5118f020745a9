package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideRecommendDataSource for a new MixedListPageSource;
 * the user component's DoubleCheck keeps one.
 */
public final class RecommendedUserRepositoryFactory implements Factory<MixedListPageSource> {
  private final DataSourceModule module;

  private final Provider<RecommendedUserApi> rcmdApiServiceProvider;

  public RecommendedUserRepositoryFactory(DataSourceModule module, Provider<RecommendedUserApi> rcmdApiServiceProvider) {
    this.module = module;
    this.rcmdApiServiceProvider = rcmdApiServiceProvider;
  }

  @Override
  public MixedListPageSource get() {
    return provideRecommendDataSource(module, rcmdApiServiceProvider.get());
  }

  public static RecommendedUserRepositoryFactory create(DataSourceModule module, Provider<RecommendedUserApi> rcmdApiServiceProvider) {
    return new RecommendedUserRepositoryFactory(module, rcmdApiServiceProvider);
  }

  public static MixedListPageSource provideRecommendDataSource(DataSourceModule module, RecommendedUserApi rcmdApiService) {
    return Preconditions.checkNotNull(module.provideRecommendDataSource(rcmdApiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
