package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideFeedRepository for a new BaseApi;
 * the user component's DoubleCheck keeps one.
 */
public final class BaseApiFactory implements Factory<BaseApi> {
  private final DataSourceModule module;

  private final Provider<FeedService> apiServiceProvider;

  private final Provider<ListPageCache> listCacheProvider;

  private final Provider<AggregateDataSource> protoBufDataSourceProvider;

  private final Provider<TopicApiService> topicDataSourceProvider;

  private final Provider<MixedListPageSource> rcmdDataSourceProvider;

  private final Provider<MusicDataSource> remoteMusicDataSourceProvider;

  private final Provider<SameCityDataSource> sameCityDataSourceProvider;

  public BaseApiFactory(DataSourceModule module, Provider<FeedService> apiServiceProvider, Provider<ListPageCache> listCacheProvider, Provider<AggregateDataSource> protoBufDataSourceProvider, Provider<TopicApiService> topicDataSourceProvider, Provider<MixedListPageSource> rcmdDataSourceProvider, Provider<MusicDataSource> remoteMusicDataSourceProvider, Provider<SameCityDataSource> sameCityDataSourceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.listCacheProvider = listCacheProvider;
    this.protoBufDataSourceProvider = protoBufDataSourceProvider;
    this.topicDataSourceProvider = topicDataSourceProvider;
    this.rcmdDataSourceProvider = rcmdDataSourceProvider;
    this.remoteMusicDataSourceProvider = remoteMusicDataSourceProvider;
    this.sameCityDataSourceProvider = sameCityDataSourceProvider;
  }

  @Override
  public BaseApi get() {
    return provideFeedRepository(module, apiServiceProvider.get(), listCacheProvider.get(), protoBufDataSourceProvider.get(), topicDataSourceProvider.get(), rcmdDataSourceProvider.get(), remoteMusicDataSourceProvider.get(), sameCityDataSourceProvider.get());
  }

  public static BaseApiFactory create(DataSourceModule module, Provider<FeedService> apiServiceProvider, Provider<ListPageCache> listCacheProvider, Provider<AggregateDataSource> protoBufDataSourceProvider, Provider<TopicApiService> topicDataSourceProvider, Provider<MixedListPageSource> rcmdDataSourceProvider, Provider<MusicDataSource> remoteMusicDataSourceProvider, Provider<SameCityDataSource> sameCityDataSourceProvider) {
    return new BaseApiFactory(module, apiServiceProvider, listCacheProvider, protoBufDataSourceProvider, topicDataSourceProvider, rcmdDataSourceProvider, remoteMusicDataSourceProvider, sameCityDataSourceProvider);
  }

  public static BaseApi provideFeedRepository(DataSourceModule module, FeedService apiService, ListPageCache listCache, AggregateDataSource protoBufDataSource, TopicApiService topicDataSource, MixedListPageSource rcmdDataSource, MusicDataSource remoteMusicDataSource, SameCityDataSource sameCityDataSource) {
    return Preconditions.checkNotNull(module.provideFeedRepository(apiService, listCache, protoBufDataSource, topicDataSource, rcmdDataSource, remoteMusicDataSource, sameCityDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
