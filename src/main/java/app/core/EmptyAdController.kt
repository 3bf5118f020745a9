/*
 * No-op controller: preload does nothing, and observeAd emits one result with no target and no ad.
 */
package app.core

import rx.Observable

class EmptyAdController(mAdConfig: AdConfig2) : AdController {
    override val adConfig: AdConfig2 = mAdConfig

    override fun preload() {}

    override fun observeAd(): Observable<AdController.AdResult> {
        return Observable.just(AdController.AdResult(false, null))
    }
}
