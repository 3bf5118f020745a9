package com.qualevik.premium.feature.advert.webhandler

import androidx.fragment.app.FragmentActivity
import app.core.AdEntity
import app.core.AdPendingResult
import app.core.BridgeMethod.CallbackRelay
import app.core.GameAdConfig
import com.qualevik.ads.AdPos

/**
 * Loads and shows the ads an H5 game asks for through the web bridge; each answer goes back to the
 * game through its callback as an AdResult.
 */
abstract class H5GameAdsController<T>(
    val activity: FragmentActivity,
    val gameId: String,
    val adConfig: GameAdConfig
) {

    /** Loaded ads waiting to be shown, oldest first. */
    protected val pendingAds: MutableList<AdPendingResult<T, GameAdConfig>> = mutableListOf()

    abstract fun loadAd(callback: CallbackRelay?)

    /** Shows the oldest loaded ad; fails when none is loaded. */
    open fun showAd(callback: CallbackRelay?) {
        if (pendingAds.isEmpty()) {
            callback?.onCallback(AdResult.failed("No ad loaded"))
            return
        }
        val pending = pendingAds.removeAt(0)
        showLoadedAd(pending.adPos, pending.adEntity, pending.adConfig, callback)
    }

    open fun showLoadedAd(adPos: AdPos, adEntity: AdEntity<T>, adConfig: GameAdConfig, callback: CallbackRelay?) {
        callback?.onCallback(AdResult.failed("Cannot show this ad"))
    }

    /** What the game receives: whether the ad worked out, and why not. */
    class AdResult private constructor(val success: Boolean, val message: String?) {
        companion object {
            fun success(): AdResult = AdResult(true, null)

            fun failed(message: String): AdResult = AdResult(false, message)
        }
    }
}
