/*
 * Supplies RecommendLogger values through UserLogger. On each call, get() resolves the
 * RecommendationConfig provider and passes the config to the static provideRecommendLogger, which
 * turns a null result from the module into a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks UserLogger for a new RecommendLogger;
 * the user component's DoubleCheck keeps one.
 */
public final class RecommendLoggerFactory implements Factory<RecommendLogger> {
  private final UserLogger module;

  private final Provider<RecommendationConfig> recommendationConfigProvider;

  /**
   * Only stores the module and provider; a null provider fails later, when get() calls it.
   */
  public RecommendLoggerFactory(UserLogger module, Provider<RecommendationConfig> recommendationConfigProvider) {
    this.module = module;
    this.recommendationConfigProvider = recommendationConfigProvider;
  }

  @Override
  public RecommendLogger get() {
    return provideRecommendLogger(module, recommendationConfigProvider.get());
  }

  public static RecommendLoggerFactory create(UserLogger module, Provider<RecommendationConfig> recommendationConfigProvider) {
    return new RecommendLoggerFactory(module, recommendationConfigProvider);
  }

  /**
   * Usable without a factory when the config is already in hand.
   */
  public static RecommendLogger provideRecommendLogger(UserLogger module, RecommendationConfig recommendationConfig) {
    return Preconditions.checkNotNull(module.provideRecommendLogger(recommendationConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
