/*
 * Dagger module that builds the objects for networking and video playback. It supplies a
 * Retrofit-backed ApiService on the app HttpClient, the EventReporter2, a ListenerHolder, a
 * bandwidth meter, a 100 MiB LRU ExoPlayer cache, a caching OkHttp data source factory on the
 * video client and an extractors factory. Providers marked @Singleton are built once per component
 * scope. provideDataSourceFactory receives the cache and bandwidth meter that this same module
 * provides. The cache directory is resolved once and kept in static fields shared by all
 * instances.
 */
package app.core;

import android.content.Context;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.alvatix.playerv2.player.codec.CodecFormat;
import com.brarofen.base.utils.FileUtil;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 提供网络请求与视频播放缓存相关的依赖
 */
@dagger.Module
public class MediaModule {
    private final Context context;
    private static File cacheDir;
    /**
     * Guards the lazy setup of cacheDir, which is read and written only inside the synchronized
     * getExoCacheDir.
     */
    private static Boolean cacheDirReady = false;

    public MediaModule(Context context) {
        // Only the application context is kept, never the possibly shorter-lived context passed
        // in.
        this.context = context.getApplicationContext();
    }

    @Singleton
    @Provides
    ApiService provideRetrofit(@Named ("app") HttpClient httpClient) {
        return new Retrofit.Builder()
                .callFactory(httpClient)
                .baseUrl(ApiUrls.getApiUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.requestScheduler))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Singleton
    @Provides
    EventReporter2 provideDeviceInfo() {
        return new SensorsTrackerManager(context);
    }

    @Singleton
    @Provides
    ListenerHolder provideListenerHolder() {
        return new ListenerHolder();
    }

    @Singleton
    @Provides
    BandwidthMeter provideCodecConfig() {
        return new DefaultBandwidthMeter.Builder(context)
                .setInitialBitrateEstimate(CodecFormat.Companion.getDefault().getRecommendBitrate())
                .build();
    }

    @Singleton
    @Provides
    Cache provideCache() {
        return new SimpleCache(
                getExoCacheDir(context), new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024));
    }

    public synchronized static File getExoCacheDir(Context context) {
        // The first call fixes the directory; later calls return it even if they pass a different
        // Context.
        if (!cacheDirReady) {
            cacheDir = new File(FileUtil.getLargeCacheDir(context), "exo_cache");
            cacheDirReady = true;
        }
        return cacheDir;
    }

    @Singleton
    @Provides
    DataSource.Factory provideDataSourceFactory(@Named("video") HttpClient httpClient, Cache cache,
                                                BandwidthMeter bandwidthMeter) {
        DefaultBandwidthMeter httpMeter;
        // Any other BandwidthMeter type is replaced with a new DefaultBandwidthMeter, which then
        // gets this source's transfer updates instead of the injected meter.
        if (bandwidthMeter instanceof DefaultBandwidthMeter) {
            httpMeter = (DefaultBandwidthMeter) bandwidthMeter;
        } else {
            httpMeter = new DefaultBandwidthMeter();
        }
        StringBuilder userAgent = new StringBuilder();
        String deviceId = DeviceIdProvider2.getDeviceId(context);
        userAgent.append("test");
        // An id longer than 10 characters adds its first and last five characters: abcdefghijkl
        // gives test/abcde_hijkl. A null or shorter id leaves just test.
        if (deviceId != null && deviceId.length() > 10) {
            userAgent.append("/")
                    .append(deviceId.substring(0, 5))
                    .append("_")
                    .append(deviceId.substring(deviceId.length() - 5));

        }
        OkHttpDataSourceFactory upstreamFactory = new OkHttpDataSourceFactory(
                httpClient,
                Util.getUserAgent(context, userAgent.toString()),
                httpMeter);
        // FLAG_IGNORE_CACHE_ON_ERROR makes a read bypass the cache after a cache error instead of
        // failing.
        return new CacheDataSourceFactory(cache, upstreamFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    @Provides
    @Singleton
    ExtractorsFactory provideExtractorsFactory(FlagStore flagStore) {
        ConfigurableExtractorsFactory extractorsFactory = new ConfigurableExtractorsFactory(flagStore);
        extractorsFactory.setFlags(9);
        return extractorsFactory;
    }
}
