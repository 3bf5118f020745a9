/*
 * Feed card for a native stream ad whose entity may be filled in later and whose exposure and mute
 * flags change in place.
 */
package app.core

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.qualevik.ads.AdPos

class StreamAdCardData(
    val adPos: AdPos,
    var adEntity: AdEntity<UnifiedNativeAd>? = null,
    val adConfig: ExposedCardAdConfig,
    var isExposed: Boolean = false,
    var isMuted: Boolean = false,
) : CardData() {

    /**
     * Equality covers the mutable entity and both flags, so updating them changes how the card
     * compares and hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamAdCardData) return false
        return adPos == other.adPos &&
            adEntity == other.adEntity &&
            adConfig == other.adConfig &&
            isExposed == other.isExposed &&
            isMuted == other.isMuted
    }

    override fun hashCode(): Int {
        var result = adPos.hashCode()
        // A null entity adds 0 and each flag adds 1 or 0, over the same fields that equals checks.
        result = 31 * result + (adEntity?.hashCode() ?: 0)
        result = 31 * result + adConfig.hashCode()
        result = 31 * result + (if (isExposed) 1 else 0)
        result = 31 * result + (if (isMuted) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "StreamAdCardData(adPos=$adPos, adEntity=$adEntity, adConfig=$adConfig, isExposed=$isExposed, isMuted=$isMuted)"
    }
}
