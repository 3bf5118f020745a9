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

  public TopicApiFactory(DataSourceModule module, Provider<TopicApi> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TopicApiService get() {
    return provideTopicDataSource(module, apiServiceProvider.get());
  }

  public static TopicApiFactory create(DataSourceModule module, Provider<TopicApi> apiServiceProvider) {
    return new TopicApiFactory(module, apiServiceProvider);
  }

  public static TopicApiService provideTopicDataSource(DataSourceModule module, TopicApi apiService) {
    return Preconditions.checkNotNull(module.provideTopicDataSource(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
