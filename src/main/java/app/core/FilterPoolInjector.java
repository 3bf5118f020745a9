package app.core;

import com.qualevik.premium.core.IFilterVideoPool;

/**
 * Writes fields directly. The callback is stored in mPlaybackHistoryProducer, which PlayerManagerImpl
 * reports each played video to.
 */
public final class FilterPoolInjector {

    public static void setVideoPool(PlayerManagerImpl injectee, IFilterVideoPool videoPool) {
        injectee.filterVideoPool = videoPool;
    }

    public static void setFilterHolder(PlayerManagerImpl injectee, VideoInfoCallback playbackHistoryProducer) {
        injectee.mPlaybackHistoryProducer = playbackHistoryProducer;
    }
}
