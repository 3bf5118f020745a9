/*
 * Blocks the request until Ads has left its IDLE or INITIALIZING state, then passes the request
 * unchanged down the chain.
 */
package app.core

import com.qualevik.ads.Ads
import com.alvatix.util.ProductionEnv

class AdsReadyInterceptor(private val mAds: Ads) : AdInterceptor {
    override fun intercept(chain: AdInterceptor.Chain): InterceptResult {
        synchronized(Ads.lock) {
            when (mAds.getState()) {
                Ads.State.IDLE, Ads.State.INITIALIZING -> {
                    ProductionEnv.debugLog("Ads", "Ads is not ready, waiting...")
                    (Ads.lock as java.lang.Object).wait()
                    ProductionEnv.debugLog("Ads", "Ads initialization was done, continue...")
                    // break immediately
                    if (Thread.interrupted()) {
                        throw InterruptedException("Waiting for initialize Ads but the thread was interrupted")
                    }
                }

                else -> {
                }
            }
        }

        return chain.proceed(chain.request())
    }
}
