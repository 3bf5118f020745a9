/*
 * Builds tasks that each load one Google app-open ad for an ad fetch request. A task gives the
 * loaded ad, wrapped in an AdEntity, as its result, or a LoadAdsException with the failure code as
 * its error. The request gives the ad unit id and an optional location.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.qualevik.ads.exception.LoadAdsException

class AppOpenAdFactory : AdTaskFactory<AppOpenAd> {
    @SuppressLint("MissingPermission")
    override fun createTask(context: Context, request: AdFetchRequest): AdTask<AppOpenAd> {
        return AppOpenAdTask(context, request)
    }

    /**
     * Loads one portrait app-open ad on the main thread.
     */
    class AppOpenAdTask(
        private val context: Context,
        private val request: AdFetchRequest
    ) : UiThreadAdTask<AppOpenAd>() {

        override fun run() {
            val builder = AdRequest.Builder()
            // The location is only added when the request has one. Without it, the ad request
            // carries no location.
            request.location?.also {
                builder.setLocation(it)
            }
            AppOpenAd.load(context, request.config.unitId, builder.build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                        setResult(AdEntity(ad))
                    }

                    // The code is kept in the exception and in its message, so whoever handles the
                    // error can tell the failure kinds apart.
                    override fun onAppOpenAdFailedToLoad(errorCode: Int) {
                        setError(LoadAdsException(errorCode, "Load app open ad failed with code: $errorCode"))
                    }
                })
        }
    }
}
