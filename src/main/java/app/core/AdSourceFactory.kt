/*
 * Picks an AdTaskFactory from the platform and ad type strings. Vungle supports only banner, which
 * maps to an MREC factory. Every other platform goes through the standard table of interstitial,
 * reward, app open, native and banner factories.
 */
package app.core

import com.qualevik.ads.AdPos
import com.alvatix.util.ProductionEnv

class AdSourceFactory : AdsFactory {

    override fun create(adPos: AdPos, type: String, platform: String): AdTaskFactory<*> {
        return when (platform) {
            "Vungle" -> VungleAdFactory.create(adPos, type)
            else -> StandardAdFactory.create(adPos, type)
        }
    }

    private object StandardAdFactory {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        fun create(adPos: AdPos, type: String): AdTaskFactory<*> = when (type) {
            "interstitial" -> InterstitialAdFactory()
            "reward" -> RewardedAdFactory()
            "app_open" -> AppOpenAdFactory()
            "native" -> AdmobNativeAdFactory()
            "banner" -> BannerAdFactory()
            else -> {
                // An unknown type is passed to the debugging hook and then falls back to
                // DefaultAdFactory, so the call still returns a factory.
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown type: $type"))
                DefaultAdFactory()
            }
        }
    }

    private object VungleAdFactory {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        fun create(adPos: AdPos, type: String): AdTaskFactory<*> = when (type) {
            "banner" -> VungleMrecFactory()
            else -> {
                ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Unknown type: $type"))
                DefaultAdFactory()
            }
        }
    }
}
