/*
 * Keeps one pending FutureAdTarget per ad format in singleton holders, each typed by the ad class
 * and its config class. A producer fills a holder with set and a consumer empties it with
 * takeAndClear.
 */
package app.core

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Holders that each keep one pending ad target until it is taken
 */
object AdHolders {
    abstract class AdHolder<T, C : AdConfigBase> {
        private var adHolder: FutureAdTarget<T, C>? = null

        fun set(target: FutureAdTarget<T, C>) {
            this.adHolder = target
        }

        /**
         * Reads the slot and then nulls it, so a target is handed out only once and later calls
         * return null until set runs again. set overwrites any earlier target without checking.
         */
        fun takeAndClear(): FutureAdTarget<T, C>? {
            val result = adHolder
            adHolder = null
            return result
        }

        fun isEmpty(): Boolean {
            return adHolder == null
        }
    }

    object InterstitialHolder : AdHolder<InterstitialAd, LoadTimeoutAdConfig>()
    object AppOpenHolder : AdHolder<AppOpenAd, LoadTimeoutAdConfig>()
    object NativeAdHolder : AdHolder<UnifiedNativeAd, ExposedCardAdConfig>()
    object BannerAdHolder : AdHolder<AdView, BannerAdConfig>()

}
