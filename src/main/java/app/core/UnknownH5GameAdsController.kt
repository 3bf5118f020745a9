package app.core

import androidx.fragment.app.FragmentActivity
import app.core.BridgeMethod.CallbackRelay
import com.qualevik.premium.feature.advert.webhandler.H5GameAdsController

/**
 * Implementation for unknown H5 game ads.
 * Every load and show request fails, naming the ad type.
 */
class UnknownH5GameAdsController(activity: FragmentActivity,gameId: String, adConfig: GameAdConfig) : H5GameAdsController<Any>(activity, gameId, adConfig) {
    /**
     * Fails immediately with adType in the message; no ad is ever requested or shown.
     */
    override fun loadAd(callback: CallbackRelay?) {
        callback?.onCallback(H5GameAdsController.AdResult.failed("H5GameUnknownAdsController. adType: ${adConfig.type}"))
    }

    override fun showAd(callback: CallbackRelay?) {
        callback?.onCallback(H5GameAdsController.AdResult.failed("H5GameUnknownAdsController. adType: ${adConfig.type}"))
    }
}
