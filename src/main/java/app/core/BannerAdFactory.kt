/*
 * Builds banner ad tasks. createTask wraps the context and fetch request in a BannerAdTask, whose
 * run makes an AdView for the configured unit and starts its load. The task then finishes with the
 * loaded view, or with a LoadAdsException that carries the error code.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.qualevik.ads.exception.LoadAdsException

class BannerAdFactory : AdTaskFactory<AdView> {
    @SuppressLint("MissingPermission")
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<AdView> {
        return BannerAdTask(context, request)
    }

    /**
     * Loads one medium-rectangle banner on the main thread; the loaded view is the ad.
     */
    class BannerAdTask(
        private val context: Context,
        private val request: AdFetchRequest
    ) : UiThreadAdTask<AdView>() {

        override fun run() {
            val adEntity = AdEntity<AdView>()
            val adView = AdView(context)
            adView.adUnitId = request.config.unitId
            adView.adSize = AdSize.MEDIUM_RECTANGLE
            // The view reports to the entity's listener, and the one-shot listener below is
            // registered with the entity, not the view.
            adView.adListener = adEntity.listener
            adEntity.addListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Each callback removes its listener first, so a later callback is not passed
                    // to it again.
                    adEntity.removeListener(this)
                    // The view becomes the result value only after it has loaded.
                    adEntity.value = adView
                    setResult(adEntity)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    adEntity.removeListener(this)
                    setError(LoadAdsException(errorCode, "Load banner ad failed with code: $errorCode"))
                }
            })
            val builder = AdRequest.Builder()
            // A location goes on the request only when the fetch request has one; with a null
            // location the request is sent without it.
            request.location?.also {
                builder.setLocation(it)
            }
            // Loading starts after the listeners are in place, so no load callback can be missed.
            adView.loadAd(builder.build())
        }
    }
}
