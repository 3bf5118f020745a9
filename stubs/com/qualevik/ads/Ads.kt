// Stand-in for the ad service: its requests run through the app's own interceptor chain (see
// AdRequestManager), and the ad network at the chain's end (NoAdNetwork) has no ad to give, so
// every load ends with no fill and no ad is ever shown.
package com.qualevik.ads

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.core.AdConfigBase
import app.core.AdFetchRequest
import app.core.AdRequestHolder
import app.core.AdRequestManager
import app.core.AdTarget
import app.core.AdTask
import app.core.AdTaskFactory
import app.core.AdsFactory
import app.core.FutureAdTask
import com.qualevik.ads.exception.LoadAdsException

/** Entry to the ad loaders: Ads.with(activity).on(AdType::class.java).newLoader(pos, config).into(target). */
class Ads internal constructor(private val context: Context) {

    /** Loads for an activity go through its request manager, which drops their results once the activity is gone. */
    fun <T> on(adType: Class<T>): AdRequest<T> {
        val holder = ViewModelProvider(context as ViewModelStoreOwner).get(AdRequestHolder::class.java)
        holder.init(context.applicationContext, this)
        return holder.requestManager.buildLoader(adType)
    }

    /** Where the ad service's start-up stands; with no ad network to start, it is always done. */
    enum class State {
        IDLE,
        INITIALIZING,
        INITIALIZED
    }

    fun getState(): State = State.INITIALIZED

    class AdRequest<T>(private val adType: Class<T>, private val manager: AdRequestManager) {
        fun <C : AdConfigBase> newLoader(adPos: AdPos, adConfig: C): AdLoader<T, C> = AdLoader(adType, adPos, adConfig, manager)

        fun <C : AdConfigBase> forAdPos(adPos: AdPos, adConfig: C): AdLoader<T, C> = AdLoader(adType, adPos, adConfig, manager)
    }

    class AdLoader<T, C : AdConfigBase>(
        private val adType: Class<T>,
        private val adPos: AdPos,
        private val adConfig: C,
        private val manager: AdRequestManager
    ) {
        fun into(target: AdTarget<T, C>) {
            manager.load(adType, adPos, adConfig, 0, target)
        }

        /** Whether the load bypasses the ad manager's own queue; the stand-in has none. */
        fun skipManager(skip: Boolean): AdLoader<T, C> = this

        /** The ad network has no banner of any size. */
        fun loadInto(size: BannerAdSize, target: AdTarget<T, C>) = into(target)
    }

    /** The ad network behind every provider and format: it has no ad to give, so each load fails with no fill (code 3). */
    internal object NoAdNetwork : AdsFactory {
        override fun create(adPos: AdPos, type: String, platform: String): AdTaskFactory<*> = object : AdTaskFactory<Any> {
            override fun createTask(context: Context, request: AdFetchRequest): AdTask<Any> = object : FutureAdTask<Any>() {
                override fun run() {
                    setError(LoadAdsException(3, "No ad service in this build"))
                }
            }
        }
    }

    companion object {
        /** Held while the state is read; waiters on it are woken when start-up ends. */
        @JvmField
        val lock = Any()

        @JvmStatic
        fun with(activity: Activity): Ads = Ads(activity)

        /** The request manager for loads without an activity: Ads.from(context).buildLoader(type).forAdPos(pos, config). */
        @JvmStatic
        fun from(context: Context): AdRequestManager = AdRequestManager(context)
    }
}
