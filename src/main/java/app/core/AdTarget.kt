/*
 * Receives ad load results. Both failure callbacks default to doing nothing, so an implementer
 * overrides only the ones it needs.
 */
package app.core

import com.qualevik.ads.AdPos

interface AdTarget<in T, out C: AdConfigBase> {
    fun onResourceReady(adPos: AdPos, adEntity: AdEntity<T>, adConfig: @UnsafeVariance C)

    @Deprecated("")
    fun onLoadFailed(adPos: AdPos, throwable: Throwable) {
    }

    fun onConfigLoadFailed(adPos: AdPos, adConfig: @UnsafeVariance C, throwable: Throwable) {
    }
}
