/*
 * Dagger factory for the video DataSource.Factory. get() takes an HttpClient, a Cache and a
 * BandwidthMeter from their providers in that order. It passes them, with the module, to the
 * static provideVideoDataSource, which calls MediaModule.provideDataSourceFactory and fails on a
 * null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class VideoDataSourceFactory implements Factory<DataSource.Factory> {
  private final MediaModule module;

  private final Provider<HttpClient> videoClientProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<BandwidthMeter> bandwidthMeterProvider;

  public VideoDataSourceFactory(
      MediaModule module,
      Provider<HttpClient> videoClientProvider,
      Provider<Cache> cacheProvider,
      Provider<BandwidthMeter> bandwidthMeterProvider) {
    this.module = module;
    this.videoClientProvider = videoClientProvider;
    this.cacheProvider = cacheProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
  }

  @Override
  public DataSource.Factory get() {
    // All three providers are queried on every get(), and the factory keeps none of the results.
    return provideVideoDataSource(module, videoClientProvider.get(), cacheProvider.get(), bandwidthMeterProvider.get());
  }

  public static VideoDataSourceFactory create(
      MediaModule module,
      Provider<HttpClient> videoClientProvider,
      Provider<Cache> cacheProvider,
      Provider<BandwidthMeter> bandwidthMeterProvider) {
    return new VideoDataSourceFactory(module, videoClientProvider, cacheProvider, bandwidthMeterProvider);
  }

  public static DataSource.Factory provideVideoDataSource(
      MediaModule instance, HttpClient httpClient, Cache cache, BandwidthMeter bandwidthMeter) {
    // The module wraps an OkHttp upstream on the given client in a CacheDataSourceFactory over the
    // given cache, replacing any meter that is not a DefaultBandwidthMeter.
    return Preconditions.checkNotNull(instance.provideDataSourceFactory(httpClient, cache, bandwidthMeter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
