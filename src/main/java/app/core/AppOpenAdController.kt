/*
 * Shows an already loaded app-open ad on an activity and reports what happens to it while on
 * screen. The HotStartAdController base takes the loader from buildLoader, and showAd gets the
 * loaded result. The full-screen callback keeps the open time in its own startTime field, and the
 * dismiss event reports how long the ad was shown. onAdLoaded does nothing here, because showAd
 * does all the displaying.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.responseInfo
import com.google.android.gms.ads.appopen.show
import com.qualevik.ads.AdPos
import com.alvatix.account.manager.UserManagerImpl
import com.alvatix.util.ProductionEnv

class AppOpenAdController(context: Context, adConfig: BackgroundAdConfig) : HotStartAdController<AppOpenAd>(context, adConfig) {

    override fun showAd(activity: Activity, adPendingResult: AdPendingResult<AppOpenAd, BackgroundAdConfig>) {
        val adPos: AdPos = adPendingResult.adPos
        val adEntity: AdEntity<AppOpenAd> = adPendingResult.adEntity
        val adConfig: BackgroundAdConfig = adPendingResult.adConfig

        adEntity.resource.show(activity, object : FullScreenContentCallback() {
            // Stays -1 until onAdShowedFullScreenContent sets it. The close event reports elapsed
            // as now minus this, so shown at 10000 ms and dismissed at 13500 ms gives 3500.
            private var startTime: Long = -1

            override fun onAdDismissedFullScreenContent() {
                ProductionEnv.debugLog("HotStartAdController", "onAdDismiss")
                // Both dismissal and show failure call onAdClosed, so the tracker is closed on
                // either path.
                HotStartAdTracker.onAdClosed("HotStart.AppOpen")
                // Close and impression events use AdPos.SPLASH, not the adPos taken from the
                // pending result.
                AdReportHelper.getBaseReportBuilder("ad_close", AdPos.SPLASH,
                        adConfig)
                        .setProperty("elapsed", SystemClock.elapsedRealtime() - startTime)
                        .reportEvent()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError?) {
                HotStartAdTracker.onAdClosed("HotStart.AppOpen")
                // The error is nullable, so its code and message are read with safe calls and may
                // print as null.
                ProductionEnv.throwExceptForDebugging(IllegalStateException("Show ad failed, error: ${error?.code}, message: ${error?.message}"))
            }

            override fun onAdShowedFullScreenContent() {
                ProductionEnv.debugLog("HotStartAdController", "onAdShown")
                // The response id can be null when the ad has no responseInfo.
                mAdEventManager.onExposure(adPos, adConfig.placementId, adEntity.resource.responseInfo?.responseId)
                startTime = SystemClock.elapsedRealtime()
                AdReportHelper.getBaseReportBuilder("ad_impression_network", AdPos.SPLASH,
                        adConfig)
                        .setProperty("block_ads", UserManagerImpl.getInstance().userInfo?.isBlockAds == true)
                        .reportEvent()
                // Records the impression in the same InterstitialAdTimer that the interstitial
                // controller uses.
                InterstitialAdTimer.recordImpression()
                HotStartAdTracker.onAdShown("HotStart.AppOpen")
            }
        })
    }

    override fun buildLoader(requestManager: AdRequestManager): AdRequestBuilder<AppOpenAd, BackgroundAdConfig> {
        return requestManager.forClass(AppOpenAd::class.java)
    }

    /**
     * Left empty on purpose: display is handled only in showAd.
     */
    override fun onAdLoaded(adPos: AdPos, adEntity: AdEntity<AppOpenAd>, adConfig: BackgroundAdConfig, group: ViewGroup?) {}
}
