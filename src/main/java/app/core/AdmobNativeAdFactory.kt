/*
 * Loads one AdMob unified native ad as a blocking task. The factory only creates an
 * AdmobNativeAdTask. Whoever awaits it triggers run on the awaiting thread, which starts the load
 * and returns. The loader callbacks later finish the task with setResult or setError. The shared
 * AdEntity carries the loaded ad and relays loader events to the listeners added to it.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.qualevik.ads.exception.LoadAdsException
import com.alvatix.util.ProductionEnv

class AdmobNativeAdFactory : AdTaskFactory<UnifiedNativeAd> {
    @SuppressLint("MissingPermission")
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<UnifiedNativeAd> {
        return AdmobNativeAdTask(context, request)
    }

    class AdmobNativeAdTask(
        private val context: Context,
        private val request: AdFetchRequest
    ) : FutureAdTask<UnifiedNativeAd>() {

        /**
         * Assigned in run before loadAd, so the loaded callback can always read it; it is lateinit
         * because the callback that reads it is built first.
         */
        private lateinit var mAdLoader: AdLoader

        override fun run() {
            val adEntity = AdEntity<UnifiedNativeAd>()
            // Added to the entity, whose listener is the one handed to the loader, so a load
            // failure ends the task with the error code wrapped in LoadAdsException.
            val adLoaderListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    adEntity.removeListener(this)
                    setError(LoadAdsException(errorCode, "Load native ad failed with code: $errorCode"))
                }
            }
            adEntity.addListener(adLoaderListener)

            val builder = AdLoader.Builder(context, request.config.unitId)
                    .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                        override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                            // Check to see if the adloader is still loading more ads.
                            if (mAdLoader.isLoading) {
                                return
                            }

                            adEntity.value = ad

                            // Detached before completing, so a later failure callback cannot call
                            // setError on a task that already holds a result.
                            adEntity.removeListener(adLoaderListener)
                            setResult(adEntity)
                        }
                    })
                    .withAdListener(adEntity.listener)
                    .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                    .setMediaAspectRatio(1)
                                    .setRequestCustomMuteThisAd(true)

                                    .setRequestMultipleImages(false)

                                    .setReturnUrlsForImageAssets(false)
                                    .setVideoOptions(VideoOptions.Builder()
                                            .setStartMuted(request.isStartMuted)
                                            .build())
                                    .build())

            mAdLoader = builder.build()
            // Only the loadAd call itself is timed; the ad arrives later through the callbacks
            // above.
            val startTime = SystemClock.elapsedRealtime()
            val adRequestBuilder = AdRequest.Builder()
            request.location?.also {
                adRequestBuilder.setLocation(it)
            }
            mAdLoader.loadAd(adRequestBuilder.build())
            ProductionEnv.debugLog("Ads", "load native ad elapsed: ${SystemClock.elapsedRealtime() - startTime}ms")
        }
    }
}
