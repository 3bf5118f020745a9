// Stand-in for the ad service's request manager: this build has no ad network (see
// com.qualevik.ads.Ads), so it only tracks whether its screen is gone, which targets check before
// they deliver, and hands out the stand-in's loaders, whose every request ends with no ad.
package app.core

import android.content.Context
import com.qualevik.ads.AdPos
import com.qualevik.ads.Ads

class AdRequestManager(private val context: Context, private val ads: Ads? = null) {

    @Volatile
    var isDestroyed = false
        private set

    fun onDestroy() {
        isDestroyed = true
    }

    fun <T> buildLoader(adType: Class<T>): Ads.AdRequest<T> = Ads.AdRequest(adType)

    fun <T, C : AdConfigBase> forClass(adType: Class<T>): AdRequestBuilder<T, C> = AdRequestBuilder(adType)
}

/** One ad request: newRequest(pos, config), how often a failed load is retried, then setTarget loads it. */
class AdRequestBuilder<T, C : AdConfigBase>(private val adType: Class<T>) {
    private var adPos: AdPos? = null
    private var adConfig: C? = null
    private var retryCount = 0

    fun newRequest(adPos: AdPos, adConfig: C): AdRequestBuilder<T, C> = apply {
        this.adPos = adPos
        this.adConfig = adConfig
    }

    fun setRetryCount(retryCount: Int): AdRequestBuilder<T, C> = apply { this.retryCount = retryCount }

    fun setTarget(target: AdTarget<T, C>) {
        Ads.AdRequest(adType).newLoader(adPos!!, adConfig!!).into(target)
    }
}
