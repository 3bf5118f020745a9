package app.core;

import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.Lazy;
import app.core.bax;
import app.core.bhl;

/**
 * Passes the Lazy itself, so no dependency is created here. Each one is built at its first get().
 */
public final class LazyInjector {
    public static void injectBandwidthMeterLazy(PlayerManager injectee, Lazy<bhl> lazyBandwidthMeter) {
        injectee.setBandwidthMeter(lazyBandwidthMeter);
    }

    public static void injectDataSourceFactoryLazy(PlayerManager injectee, Lazy<DataSource2.Factory> lazyDataSourceFactory) {
        injectee.setDataSourceFactory(lazyDataSourceFactory);
    }

    public static void injectExtractorsFactoryLazy(PlayerManager injectee, Lazy<bax> lazyExtractorsFactory) {
        injectee.setExtractorsFactory(lazyExtractorsFactory);
    }

    /**
     * The cache goes to setExoCache.
     */
    public static void injectCacheLazy(PlayerManager injectee, Lazy<Cache> lazyCache) {
        injectee.setExoCache(lazyCache);
    }

    /**
     * The flag store goes to setRemoteSwitch.
     */
    public static void injectFlagStoreLazy(PlayerManager injectee, Lazy<FlagStore> lazyFlagStore) {
        injectee.setRemoteSwitch(lazyFlagStore);
    }

    public static void injectPreloadControllerLazy(PlayerManager injectee, Lazy<PreloadController> lazyPreloadController) {
        injectee.setPreloadController(lazyPreloadController);
    }

    public static void injectPlayerLoadControlLazy(PlayerManager injectee, Lazy<PlayerLoadControl> lazyPlayerLoadControl) {
        injectee.setPlayerLoadControl(lazyPlayerLoadControl);
    }
}
