package app.core

import android.location.Location
import com.qualevik.ads.AdPos

/**
 * One request for an ad at adPos from the source that config names. cachePolicy holds the flags of
 * CacheStrategy; a retryCount above 0 overrides config.maxRetryCount.
 */
class AdFetchRequest(
    val adPos: AdPos,
    val config: Config,
    val cachePolicy: Int = 0,
    val retryCount: Int = 0,
    val isStartMuted: Boolean = true,
    val location: Location? = null
) {

    /**
     * The ad source: its provider, ad format and unit id, and how often a failed load is retried.
     */
    data class Config(
        val provider: String,
        val format: String,
        val unitId: String,
        val maxRetryCount: Int = 0
    )
}
