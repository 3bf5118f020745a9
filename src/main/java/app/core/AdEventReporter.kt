/*
 * Callbacks for ad click, exposure and earned-reward events, keyed by position and placement.
 */
package app.core

import com.qualevik.ads.AdPos

interface AdEventReporter {
    fun onClick(adPos: AdPos, placementId: String, id: String?)
    fun onExposure(adPos: AdPos, placementId: String, id: String?)
    fun onEarnedReward(adPos: AdPos, placementId: String, id: String?)
}
