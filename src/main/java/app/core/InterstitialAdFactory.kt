/*
 * Builds the task that loads one interstitial ad for a fetch request. The task creates the ad,
 * points it at the entity's listener, then adds a listener that turns the load's outcome into the
 * task's result or error, and only after that asks the ad to load.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.qualevik.ads.exception.LoadAdsException

class InterstitialAdFactory : AdTaskFactory<InterstitialAd> {
    @SuppressLint("MissingPermission")
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<InterstitialAd> {
        return InterstitialAdTask(context, request)
    }

    /**
     * Loads one interstitial on the main thread. The ad keeps the entity's listener, so whoever
     * shows it later hears its events through the entity.
     */
    class InterstitialAdTask(
        private val context: Context,
        private val request: AdFetchRequest
    ) : UiThreadAdTask<InterstitialAd>() {

        override fun run() {
            val adEntity = AdEntity<InterstitialAd>()
            val interstitialAd = InterstitialAd(context)
            interstitialAd.adUnitId = request.config.unitId
            // Set before loadAd, so no event of the load can come before the ad reports to the
            // entity.
            interstitialAd.adListener = adEntity.listener
            adEntity.addListener(object : AdListener() {
                override fun onAdLoaded() {
                    // The listener removes itself so that later events of the shown ad don't set a
                    // result a second time.
                    adEntity.removeListener(this)
                    // The entity gets the ad only once it has loaded, so a result never holds an
                    // unloaded ad.
                    adEntity.value = interstitialAd
                    setResult(adEntity)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    adEntity.removeListener(this)
                    // The SDK's code goes into the exception and its message; for example, code 3
                    // gives "Load interstitial ad failed with code: 3".
                    setError(LoadAdsException(errorCode, "Load interstitial ad failed with code: $errorCode"))
                }
            })
            val builder = AdRequest.Builder()
            request.location?.also {
                builder.setLocation(it)
            }
            // Loading starts last, after both listeners are in place.
            interstitialAd.loadAd(builder.build())
        }
    }
}
