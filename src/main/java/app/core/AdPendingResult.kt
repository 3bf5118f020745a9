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
)
