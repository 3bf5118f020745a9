package app.core

import com.qualevik.ads.AdPos

/**
 * Picks the task factory that loads an ad of the given type (interstitial, reward, app_open,
 * native, banner) from the given platform for a position.
 */
interface AdsFactory {
    fun create(adPos: AdPos, type: String, platform: String): AdTaskFactory<*>
}
