/*
 * Static setters that hand Dagger Lazy providers to a PlayerManager, one per dependency. Each
 * passes the Lazy to the matching setter without calling get(), so the wrapped object is built
 * only when the PlayerManager first asks for it. The calls are independent and may run in any
 * order.
 */
package app.core;

import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.Lazy;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;

public final class LazyInjector {
    public static void injectBandwidthMeterLazy(PlayerManager injectee, Lazy<BandwidthMeter> lazyBandwidthMeter) {
        injectee.setMBandwidthMeter(lazyBandwidthMeter);
    }

    public static void injectDataSourceFactoryLazy(PlayerManager injectee, Lazy<DataSource.Factory> lazyDataSourceFactory) {
        injectee.setMDataSourceFactory(lazyDataSourceFactory);
    }

    public static void injectExtractorsFactoryLazy(PlayerManager injectee, Lazy<ExtractorsFactory> lazyExtractorsFactory) {
        injectee.setMExtractorsFactory(lazyExtractorsFactory);
    }

    /**
     * The Cache Lazy goes to setMExoCache.
     */
    public static void injectCacheLazy(PlayerManager injectee, Lazy<Cache> lazyCache) {
        injectee.setMExoCache(lazyCache);
    }

    /**
     * The FlagStore Lazy goes to setMRemoteSwitch.
     */
    public static void injectFlagStoreLazy(PlayerManager injectee, Lazy<FlagStore> lazyFlagStore) {
        injectee.setMRemoteSwitch(lazyFlagStore);
    }

    public static void injectPreloadControllerLazy(PlayerManager injectee, Lazy<PreloadController> lazyPreloadController) {
        injectee.setMPreloadController(lazyPreloadController);
    }

    public static void injectPlayerLoadControlLazy(PlayerManager injectee, Lazy<PlayerLoadControl> lazyPlayerLoadControl) {
        injectee.setMPlayerLoadControl(lazyPlayerLoadControl);
    }
}
