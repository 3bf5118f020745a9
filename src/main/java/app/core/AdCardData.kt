/*
 * Wraps an ad position, an ad entity, its config and a position source as one feed card, with
 * value equality over all four fields, so two cards that hold the same ad compare equal.
 */
package app.core

import com.qualevik.ads.AdPos

class AdCardData<T, C : AdConfigBase>(
    val adPos: AdPos,
    val adEntity: AdEntity<T>,
    val adConfig: C,
    val positionSource: String,
) : CardData() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdCardData<*, *>) return false
        return adPos == other.adPos &&
                adEntity == other.adEntity &&
                adConfig == other.adConfig &&
                positionSource == other.positionSource
    }

    /**
     * Combines the four field hashes with the usual multiply-by-31 scheme over the same fields
     * that equals compares, so equal cards hash alike.
     */
    override fun hashCode(): Int {
        var result = adPos.hashCode()
        result = 31 * result + adEntity.hashCode()
        result = 31 * result + adConfig.hashCode()
        result = 31 * result + positionSource.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdCardData(adPos=$adPos, adEntity=$adEntity, adConfig=$adConfig, positionSource=$positionSource)"
    }
}
