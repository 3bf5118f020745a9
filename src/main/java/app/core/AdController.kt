/*
 * Preloads an ad and emits whether this position should show it.
 */
package app.core

import rx.Observable

interface AdController {
    val adConfig: AdConfig2

    fun preload()

    fun observeAd(): Observable<AdResult>

    data class AdResult(val isTargetPos: Boolean, val result: AdPendingResult<Any, AdConfig2>?)
}
