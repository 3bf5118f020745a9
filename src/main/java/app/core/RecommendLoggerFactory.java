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

  private final Provider<RecommendationConfig> onlineServiceProvider;

  public RecommendLoggerFactory(UserLogger module, Provider<RecommendationConfig> onlineServiceProvider) {
    this.module = module;
    this.onlineServiceProvider = onlineServiceProvider;
  }

  @Override
  public RecommendLogger get() {
    return provideRecommendLogger(module, onlineServiceProvider.get());
  }

  public static RecommendLoggerFactory create(UserLogger module, Provider<RecommendationConfig> onlineServiceProvider) {
    return new RecommendLoggerFactory(module, onlineServiceProvider);
  }

  public static RecommendLogger provideRecommendLogger(UserLogger module, RecommendationConfig onlineService) {
    return Preconditions.checkNotNull(module.provideRecommendLogger(onlineService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
