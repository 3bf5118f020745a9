// The ad service's request manager (see com.qualevik.ads.Ads): each request runs off the main
// thread through the app's interceptor chain (ads ready, cache, retry, call server) to the ad
// network at its end (the stand-in's, in stubs/, has no ad); the outcome reaches the target on the main thread unless
// the manager's screen is gone.
package app.core

import android.content.Context
import com.qualevik.ads.AdPos
import com.qualevik.ads.Ads
import rx.Observable

class AdRequestManager(private val context: Context, ads: Ads? = null) {

    @Volatile
    var isDestroyed = false
        private set

    private val interceptors: List<AdInterceptor> = listOf(
        AdsReadyInterceptor(ads ?: Ads(context)),
        CacheInterceptor(ServiceLocator.getService<AppComponent>(context).getAdCache(), object : CacheKeyFactory {
            override fun createKey(entry: CacheEntry): String = "${entry.adPos}#${System.identityHashCode(entry.value)}"
        }),
        RetryInterceptor(),
        CallServerInterceptor(context, Ads.NoAdNetwork)
    )

    fun onDestroy() {
        isDestroyed = true
    }

    fun <T> buildLoader(adType: Class<T>): Ads.AdRequest<T> = Ads.AdRequest(adType, this)

    fun <T, C : AdConfigBase> forClass(adType: Class<T>): AdRequestBuilder<T, C> = AdRequestBuilder(adType, this)

    /** Runs one request through the chain; a retryCount above 0 overrides the source's own. */
    fun <T, C : AdConfigBase> load(adType: Class<T>, adPos: AdPos, adConfig: C, retryCount: Int, target: AdTarget<T, C>) {
        val call = AdCall(AdCall.Request(adPos, adConfig))
        call.addListener(MainThreadAdTarget(target, this, adType))
        val request = AdFetchRequest(adPos, AdFetchRequest.Config("admob", adConfig.type, adConfig.placementId), retryCount = retryCount)
        Observable.fromCallable { RealInterceptorChain(interceptors, 0, request).proceed(request) }
            .subscribeOn(MainThreadHandler.requestScheduler)
            .subscribe({ call.onSuccess(it) }, { call.onFailure(it) })
    }
}

/** One ad request: newRequest(pos, config), how often a failed load is retried, then setTarget loads it. */
class AdRequestBuilder<T, C : AdConfigBase>(private val adType: Class<T>, private val manager: AdRequestManager) {
    private var adPos: AdPos? = null
    private var adConfig: C? = null
    private var retryCount = 0

    fun newRequest(adPos: AdPos, adConfig: C): AdRequestBuilder<T, C> = apply {
        this.adPos = adPos
        this.adConfig = adConfig
    }

    fun setRetryCount(retryCount: Int): AdRequestBuilder<T, C> = apply { this.retryCount = retryCount }

    fun setTarget(target: AdTarget<T, C>) {
        manager.load(adType, adPos!!, adConfig!!, retryCount, target)
    }
}
