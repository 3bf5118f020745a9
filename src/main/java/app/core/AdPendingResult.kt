package app.core

import com.qualevik.ads.AdPos

/**
 * Ad request result.
 *
 * @param adPos the ad position.
 * @param adEntity the ad entity.
 * @param adConfig the ad's config.
 */
data class AdPendingResult<T, out C : AdConfigBase>(
    val adPos: AdPos,
    val adEntity: AdEntity<T>,
    val adConfig: C
) {
    /** The placement the ad was loaded for. */
    val adId: String
        get() = adConfig.placementId

    /** The kind of ad, as the config names it (e.g. native, banner). */
    val adType: String
        get() = adConfig.type

    /** Where a click on the ad leads, when the ad says so. */
    val adUrl: String?
        get() = adEntity.clickUrl
}
