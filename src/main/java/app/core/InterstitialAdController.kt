/*
 * Shows an already loaded interstitial when the app comes back to the foreground. showAd puts up a
 * WelcomeOverlay and reports the fill. After one second it shows the ad only if the activity is
 * still RESUMED; otherwise it removes the overlay and closes the tracker. The ad is shown through
 * onAdLoaded, which attaches an ad listener and a paid-event listener before calling show. When
 * the ad closes, the listener detaches both and hides the overlay. loadingDialog is the state that
 * showAd and the listener share.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.AdValue
import com.qualevik.ads.AdPos
import com.alvatix.account.manager.UserManagerImpl
import com.alvatix.util.ProductionEnv

class InterstitialAdController(context: Context, adConfig: BackgroundAdConfig) : HotStartAdController<InterstitialAd>(context, adConfig) {
    /**
     * Created in showAd. Hidden and cleared either by the not-resumed branch of the delayed task
     * or by onAdClosed.
     */
    private var loadingDialog: WelcomeOverlay? = null

    override fun showAd(activity: Activity, adPendingResult: AdPendingResult<InterstitialAd, BackgroundAdConfig>) {
        loadingDialog = WelcomeOverlay(activity).also {
            it.show()
        }
        // Marked shown before the delay. Each branch that follows leads to onAdClosed: the
        // not-resumed path directly, the resumed path through the ad listener.
        HotStartAdTracker.onAdShown("HotStart.Interstitial")
        val ad = adPendingResult.adEntity
        val adConfig = adPendingResult.adConfig
        AdReportHelper.getBaseReportBuilder("ad_fill", AdPos.HOT_START, adConfig)
                .setProperty("block_ads", UserManagerImpl.getInstance().userInfo?.isBlockAds == true)
                .withAdEntity(ad)
                .reportEvent()

        ProductionEnv.debugLog("HotStartAdController", "activity state: ${(activity as? FragmentActivity)?.lifecycle?.currentState}")
        // Show the ad only if the activity is still in the foreground after the delay
        MainThreadHandler.handler.postDelayed({
            // An activity that is not a FragmentActivity has a null state, so it never matches
            // RESUMED and always takes the close branch.
            if ((activity as? FragmentActivity)?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                // onAdLoaded acts as the show step here, with no view group.
                onAdLoaded(AdPos.HOT_START, ad, adConfig, null)
            } else {
                loadingDialog?.hide()
                loadingDialog = null
                HotStartAdTracker.onAdClosed("HotStart.Interstitial")
            }
        }, 1000)
    }

    override fun onAdLoaded(adPos: AdPos, adEntity: AdEntity<InterstitialAd>, adConfig: BackgroundAdConfig, group: ViewGroup?) {
        adEntity.addListener(object : AdListener() {
            // Set in onAdOpened. The close event reports elapsed as close time minus this.
            private var startTime: Long = -1

            override fun onAdClosed() {
                ProductionEnv.debugLog("HotStartAdController", "onAdClosed")
                // Removes itself and clears the paid listener, so neither stays on the entity
                // after close.
                adEntity.removeListener(this)
                adEntity.resource.setOnPaidEventListener(null)
                loadingDialog?.hide()
                loadingDialog = null
                HotStartAdTracker.onAdClosed("HotStart.Interstitial")
                AdReportHelper.getBaseReportBuilder("ad_close", AdPos.HOT_START,
                        adConfig)
                        .setProperty("elapsed", SystemClock.elapsedRealtime() - startTime)
                        .withAdEntity(adEntity)
                        .reportEvent()
            }

            override fun onAdOpened() {
                ProductionEnv.debugLog("HotStartAdController", "onAdOpened")
                // Exposure and the impression report are sent on open, not in onAdImpression.
                mAdEventManager.onExposure(adPos, adConfig.placementId, adEntity.resource.responseInfo?.responseId)
                startTime = SystemClock.elapsedRealtime()
                AdReportHelper.getBaseReportBuilder("ad_impression_network", AdPos.HOT_START,
                        adConfig)
                        .setProperty("block_ads", UserManagerImpl.getInstance().userInfo?.isBlockAds == true)
                        .withAdEntity(adEntity)
                        .reportEvent()
                InterstitialAdTimer.recordImpression()
            }

            override fun onAdClicked() {
                ProductionEnv.debugLog("HotStartAdController", "onAdClicked")
                mAdEventManager.onClick(adPos, adConfig.placementId, adEntity.resource.responseInfo?.responseId)
                // Records in the tracker which ad was clicked.
                HotStartAdTracker.currentAdName = "HotStart.Interstitial"
                AdReportHelper.getBaseReportBuilder("ad_click_network", AdPos.HOT_START,
                        adConfig)
                        .withAdEntity(adEntity)
                        .reportEvent()
            }

            // Only logs. The impression report is sent from onAdOpened.
            override fun onAdImpression() {
                ProductionEnv.debugLog("HotStartAdController", "onAdImpression")
            }

            override fun onAdLeftApplication() {
                ProductionEnv.debugLog("HotStartAdController", "onAdLeftApplication")
            }
        })
        // Attached before show so that paid events during display are reported. onAdClosed clears
        // it.
        adEntity.resource.setOnPaidEventListener(InterstitialPaidListener(adConfig, adEntity))
        // Called last, after both listeners are in place.
        adEntity.resource.show()
    }

    override fun buildLoader(requestManager: AdRequestManager): AdRequestBuilder<InterstitialAd, BackgroundAdConfig> {
        return requestManager.forClass(InterstitialAd::class.java)
    }

    /**
     * Reports ad_paid for each paid event with the config and entity. The AdValue itself is not
     * added to the report.
     */
    private class InterstitialPaidListener(private val adConfig: BackgroundAdConfig, private val adEntity: AdEntity<InterstitialAd>) : OnPaidEventListener {
        override fun onPaidEvent(value: AdValue) {
            AdReportHelper.getBaseReportBuilder("ad_paid", AdPos.HOT_START,
                    adConfig)
                    .withAdEntity(adEntity)
                    .reportEvent()
        }
    }

    companion object
}
