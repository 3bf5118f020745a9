/*
 * A dagger Factory for BaseApi. It keeps the module and one Provider per data source, and on get()
 * it reads each provider once and passes the results to the module's provideFeedRepository. The
 * static create and provideFeedRepository build the factory or the value without an instance. The
 * latter turns a null from the module into a NullPointerException with a fixed message.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks DataSourceModule.provideFeedRepository for a new BaseApi;
 * the user component's DoubleCheck keeps one.
 */
public final class BaseApiFactory implements Factory<BaseApi> {
  /**
   * The module whose provideFeedRepository builds each value.
   */
  private final DataSourceModule module;

  /**
   * Each provider below is read once per get(); whether it returns a new or a shared instance
   * depends on the provider.
   */
  private final Provider<FeedService> feedServiceProvider;

  private final Provider<ListPageCache> listCacheProvider;

  private final Provider<AggregateDataSource> aggregateDataSourceProvider;

  private final Provider<TopicApiService> topicDataSourceProvider;

  private final Provider<MixedListPageSource> rcmdDataSourceProvider;

  private final Provider<MusicDataSource> remoteMusicDataSourceProvider;

  private final Provider<SameCityDataSource> sameCityDataSourceProvider;

  /**
   * Stores the providers without calling them, so no data source is built until get() runs.
   */
  public BaseApiFactory(DataSourceModule module, Provider<FeedService> feedServiceProvider, Provider<ListPageCache> listCacheProvider, Provider<AggregateDataSource> aggregateDataSourceProvider, Provider<TopicApiService> topicDataSourceProvider, Provider<MixedListPageSource> rcmdDataSourceProvider, Provider<MusicDataSource> remoteMusicDataSourceProvider, Provider<SameCityDataSource> sameCityDataSourceProvider) {
    this.module = module;
    this.feedServiceProvider = feedServiceProvider;
    this.listCacheProvider = listCacheProvider;
    this.aggregateDataSourceProvider = aggregateDataSourceProvider;
    this.topicDataSourceProvider = topicDataSourceProvider;
    this.rcmdDataSourceProvider = rcmdDataSourceProvider;
    this.remoteMusicDataSourceProvider = remoteMusicDataSourceProvider;
    this.sameCityDataSourceProvider = sameCityDataSourceProvider;
  }

  @Override
  public BaseApi get() {
    // The providers are read in argument order, so a provider that throws stops the build before
    // the module is called.
    return provideFeedRepository(module, feedServiceProvider.get(), listCacheProvider.get(), aggregateDataSourceProvider.get(), topicDataSourceProvider.get(), rcmdDataSourceProvider.get(), remoteMusicDataSourceProvider.get(), sameCityDataSourceProvider.get());
  }

  /**
   * Works like the constructor, as a static entry point for wiring code.
   */
  public static BaseApiFactory create(DataSourceModule module, Provider<FeedService> feedServiceProvider, Provider<ListPageCache> listCacheProvider, Provider<AggregateDataSource> aggregateDataSourceProvider, Provider<TopicApiService> topicDataSourceProvider, Provider<MixedListPageSource> rcmdDataSourceProvider, Provider<MusicDataSource> remoteMusicDataSourceProvider, Provider<SameCityDataSource> sameCityDataSourceProvider) {
    return new BaseApiFactory(module, feedServiceProvider, listCacheProvider, aggregateDataSourceProvider, topicDataSourceProvider, rcmdDataSourceProvider, remoteMusicDataSourceProvider, sameCityDataSourceProvider);
  }

  /**
   * Builds a BaseApi from instances that already exist, bypassing the providers. A null from the
   * module fails here with the message below instead of reaching whoever asked for the value.
   */
  public static BaseApi provideFeedRepository(DataSourceModule module, FeedService feedService, ListPageCache listCache, AggregateDataSource aggregateDataSource, TopicApiService topicDataSource, MixedListPageSource rcmdDataSource, MusicDataSource remoteMusicDataSource, SameCityDataSource sameCityDataSource) {
    return Preconditions.checkNotNull(module.provideFeedRepository(feedService, listCache, aggregateDataSource, topicDataSource, rcmdDataSource, remoteMusicDataSource, sameCityDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
