// Stand-in for the ad service: this build has no ad network, so every ad request ends in
// onConfigLoadFailed and no ad is ever shown.
package com.qualevik.ads

import android.app.Activity
import android.content.Context
import app.core.AdConfigBase
import app.core.AdRequestManager
import app.core.AdTarget

/** Entry to the ad loaders: Ads.with(activity).on(AdType::class.java).newLoader(pos, config).into(target). */
class Ads private constructor(private val activity: Activity) {

    fun <T> on(adType: Class<T>): AdRequest<T> = AdRequest(adType)

    /** Where the ad service's start-up stands; with no ad network to start, it is always done. */
    enum class State {
        IDLE,
        INITIALIZING,
        INITIALIZED
    }

    fun getState(): State = State.INITIALIZED

    class AdRequest<T>(private val adType: Class<T>) {
        fun <C : AdConfigBase> newLoader(adPos: AdPos, adConfig: C): AdLoader<T, C> = AdLoader(adPos, adConfig)

        fun <C : AdConfigBase> forAdPos(adPos: AdPos, adConfig: C): AdLoader<T, C> = AdLoader(adPos, adConfig)
    }

    class AdLoader<T, C : AdConfigBase>(private val adPos: AdPos, private val adConfig: C) {
        fun into(target: AdTarget<T, C>) {
            target.onConfigLoadFailed(adPos, adConfig, IllegalStateException("No ad service in this build"))
        }

        /** Whether the load bypasses the ad manager's own queue; the stand-in has none. */
        fun skipManager(skip: Boolean): AdLoader<T, C> = this

        fun loadInto(size: BannerAdSize, target: AdTarget<T, C>) = into(target)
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
