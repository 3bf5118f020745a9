/*
 * Dagger factory pairing the data source module with two providers: get() resolves both and passes
 * them to the static provideTopicDataSource, which calls the module and rejects a null result.
 */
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

  private final Provider<TopicApi> topicApiProvider;

  private final Provider<ConfigStore2> translateInterceptorProvider;

  public TopicApiFactory(DataSourceModule module, Provider<TopicApi> topicApiProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    this.module = module;
    this.topicApiProvider = topicApiProvider;
    this.translateInterceptorProvider = translateInterceptorProvider;
  }

  @Override
  public TopicApiService get() {
    // Both providers are asked on every call, before the module runs.
    return provideTopicDataSource(module, topicApiProvider.get(), translateInterceptorProvider.get());
  }

  public static TopicApiFactory create(DataSourceModule module, Provider<TopicApi> topicApiProvider, Provider<ConfigStore2> translateInterceptorProvider) {
    return new TopicApiFactory(module, topicApiProvider, translateInterceptorProvider);
  }

  /**
   * Static, so it can be called without a factory; a null from the module becomes a
   * NullPointerException with this message.
   */
  public static TopicApiService provideTopicDataSource(DataSourceModule module, TopicApi topicApi, ConfigStore2 translateInterceptor) {
    return Preconditions.checkNotNull(module.provideTopicDataSource(topicApi, translateInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
