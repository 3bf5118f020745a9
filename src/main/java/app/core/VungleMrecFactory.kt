/*
 * Loads a Vungle MREC ad in two steps: run asks Vungle to load the placement, and onAdLoad then
 * fetches it as a VungleNativeAd and wraps it in a VungleBannerAd. Each failure path ends the task
 * with setError, and success ends it with setResult.
 */
package app.core

import android.content.Context
import com.vungle.warren.AdConfig
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.VungleNativeAd
import com.vungle.warren.error.VungleException

class VungleMrecFactory : AdTaskFactory<VungleBannerAd> {
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<VungleBannerAd> {
        return VungleMrecTask(request)
    }

    class VungleMrecTask(private val request: AdFetchRequest) : FutureAdTask<VungleBannerAd>() {

        override fun run() {
            Vungle.loadAd(request.config.unitId, object : LoadAdCallback {
                override fun onError(placementId: String?, exception: VungleException?) {
                    // Wrapped in a plain RuntimeException, so RetryInterceptor, which retries only
                    // LoadAdsException causes, does not retry it.
                    setError(RuntimeException("Load Vungle's MREC failed", exception))
                }

                override fun onAdLoad(placementId: String?) {
                    // 取得 vungle native ad
                    val adConfig = AdConfig().apply { adSize = AdConfig.AdSize.VUNGLE_MREC }
                    adConfig.setMuted(request.isStartMuted)
                    val adListener = VungleBannerAd.VungleAdListener()
                    val nativeAd: VungleNativeAd
                    try {
                        nativeAd = Vungle.getNativeAd(request.config.unitId, adConfig, adListener)
                                ?: let {
                                    setError(RuntimeException("Get NativeAd from Vungle is NULL"))
                                    // Returns from onAdLoad, not just from the let block, so no
                                    // result is set after the error.
                                    return
                                }
                    } catch (e: Throwable) {
                        setError(e)
                        return
                    }

                    val resultEntity = AdEntity(VungleBannerAd(nativeAd))
                    // The listener gets the wrapper only now, because the listener was already
                    // needed to fetch the ad.
                    adListener.setAd(resultEntity.resource)

                    setResult(resultEntity)
                }
            })
        }
    }
}
