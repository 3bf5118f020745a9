package com.qualevik.ads

/**
 * The size a banner ad is asked for: the fixed medium rectangle, or an adaptive banner as wide as
 * widthDp.
 */
class BannerAdSize private constructor(val widthDp: Int) {
    val isAdaptive: Boolean
        get() = widthDp > 0

    companion object {
        @JvmStatic
        fun fixed(): BannerAdSize = BannerAdSize(0)

        @JvmStatic
        fun adaptiveBanner(widthDp: Int): BannerAdSize = BannerAdSize(widthDp)
    }
}
