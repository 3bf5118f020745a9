/*
 * Builds the SameCityFeedSource for Dagger. get() pulls the same-city api, the recommendation
 * config, the user manager and the ConfigStore2 from their providers. It passes them to
 * proxyProvideSameCityRemoteSource, which calls DataSourceModule.provideSameCityRemoteSource and
 * refuses a null result. Each get() asks the module again, so any sharing comes from how this
 * factory is wrapped.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SameCityFeedFactory implements Factory<SameCityFeedSource> {
  private final DataSourceModule module;

  private final Provider<SameCityApi> sameCityApiProvider;

  private final Provider<RecommendationConfig> recommendationConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public SameCityFeedFactory(DataSourceModule module, Provider<SameCityApi> sameCityApiProvider, Provider<RecommendationConfig> recommendationConfigProvider, Provider<UserManager> userManagerProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.sameCityApiProvider = sameCityApiProvider;
    this.recommendationConfigProvider = recommendationConfigProvider;
    this.userManagerProvider = userManagerProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public SameCityFeedSource get() {
    // All four providers are resolved in argument order on every call.
    return proxyProvideSameCityRemoteSource(module, sameCityApiProvider.get(), recommendationConfigProvider.get(), userManagerProvider.get(), translateInterceptorProvider.get());
  }

  public static SameCityFeedFactory create(DataSourceModule module, Provider<SameCityApi> sameCityApiProvider, Provider<RecommendationConfig> recommendationConfigProvider, Provider<UserManager> userManagerProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new SameCityFeedFactory(module, sameCityApiProvider, recommendationConfigProvider, userManagerProvider, translateInterceptorProvider);
  }

  public static SameCityFeedSource proxyProvideSameCityRemoteSource(DataSourceModule instance, SameCityApi sameCityApi, RecommendationConfig recommendationConfig, UserManager userManager, ConfigStore2 translateInterceptor) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSameCityRemoteSource(sameCityApi, recommendationConfig, userManager, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
