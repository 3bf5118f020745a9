/*
 * Supplies MixedListPageSource values. On each call, get() resolves the RecommendedUserApi
 * provider and passes the API with the module to the static provideRecommendDataSource, which
 * throws a NullPointerException if the module returns null.
 */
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

  private final Provider<RecommendedUserApi> recommendedUserApiProvider;

  /**
   * Only stores references; nothing is resolved or checked until get().
   */
  public RecommendedUserRepositoryFactory(DataSourceModule module, Provider<RecommendedUserApi> recommendedUserApiProvider) {
    this.module = module;
    this.recommendedUserApiProvider = recommendedUserApiProvider;
  }

  @Override
  public MixedListPageSource get() {
    // The API is resolved here rather than in the constructor, so each get() uses whatever the
    // provider returns at that moment.
    return provideRecommendDataSource(module, recommendedUserApiProvider.get());
  }

  public static RecommendedUserRepositoryFactory create(DataSourceModule module, Provider<RecommendedUserApi> recommendedUserApiProvider) {
    return new RecommendedUserRepositoryFactory(module, recommendedUserApiProvider);
  }

  public static MixedListPageSource provideRecommendDataSource(DataSourceModule module, RecommendedUserApi recommendedUserApi) {
    return Preconditions.checkNotNull(module.provideRecommendDataSource(recommendedUserApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
