package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideTopicDataSource for a new TopicApiService;
 * the user component's DoubleCheck keeps one.
 */
public final class TopicApiFactory implements Factory<TopicApiService> {
  private final DataSourceModule module;

  private final Provider<TopicApi> apiServiceProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public TopicApiFactory(DataSourceModule module, Provider<TopicApi> apiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public TopicApiService get() {
    return provideTopicDataSource(module, apiServiceProvider.get(), translateInterceptorProvider.get());
  }

  public static TopicApiFactory create(DataSourceModule module, Provider<TopicApi> apiServiceProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new TopicApiFactory(module, apiServiceProvider, translateInterceptorProvider);
  }

  public static TopicApiService provideTopicDataSource(DataSourceModule module, TopicApi apiService, ConfigStore2 translateInterceptor) {
    return Preconditions.checkNotNull(module.provideTopicDataSource(apiService, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
