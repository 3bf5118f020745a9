/*
 * Prepares a hot start ad when the app leaves the foreground and shows it on return.
 * loadHotStartAd stamps the time and fills pendingAdResult. checkShouldShow then sets shouldShowAd
 * from background time, last impression and HotStartAdTracker. tryShowPendingAd consumes that flag
 * and calls showAd.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.qualevik.ads.AdPos
import com.qualevik.ads.Ads
import com.alvatix.util.ProductionEnv

/**
 * Controller for displaying hot start ads.
 * This class handles the logic of show Ads at the right time.
 */
abstract class HotStartAdController<T>(
    private val mContext: Context,
    private val mAdConfig: BackgroundAdConfig,
) : AdDisplayer<T, BackgroundAdConfig> {

    companion object {
        /**
         * Returns null when no config is stored, it is disabled, or its type is unknown; an
         * unknown type also goes to throwExceptForDebugging.
         */
        fun create(context: Context): HotStartAdController<*>? {
            val component = ComponentHolder.from(context.applicationContext)
            val config = component.settingsStore.getObject("KEY_AD_HOT_START",
                BackgroundAdConfig::class.java) ?: return null

            if (!config.isEnabled) return null

            return when (config.type) {
                "app_open" -> AppOpenAdController(context, config)
                "interstitial" -> InterstitialAdController(context, config)
                else -> {
                    ProductionEnv.throwExceptForDebugging(IllegalStateException("Unknown type: ${config.type}"))
                    null
                }
            }
        }
    }

    /** 在后台切回前台之前是否需要展示广告 */
    private var shouldShowAd = false

    private var lastResumeTime: Long = 0

    private val mRemoteConfig by lazy {
        ComponentHolder.from(mContext.applicationContext).remoteConfigReader
    }
    private val mGlobalAdConfig by lazy {
        mRemoteConfig.getObjectOrDefault("KEY_AD_GLOBAL", GlobalAdConfig::class.java,
            GlobalAdConfig())
    }
    private val mLocalConfig by lazy {
        ComponentHolder.from(mContext.applicationContext).configStore
    }
    protected val mAdEventManager by lazy {
        ComponentHolder.from(mContext.applicationContext).eventReporter
    }

    /**
     * 应用切到后台之前预先加载广告
     */
    fun loadHotStartAd(activity: Activity) {
        // Stamped before the enabled check, so each call restarts the background window that
        // checkShouldShow measures.
        lastResumeTime = SystemClock.elapsedRealtime()

        if (!mAdConfig.isEnabled) return
        // No new load starts while a ready ad waits to be shown.
        if (pendingAdResult != null) return

        buildLoader(Ads.from(activity.application))
            .newRequest(AdPos.HOT_START, mAdConfig)
            .setRetryCount(8)
            .setTarget(object : AdTarget<T, BackgroundAdConfig> {
                override fun onResourceReady(
                    adPos: AdPos,
                    adEntity: AdEntity<T>,
                    adConfig: BackgroundAdConfig,
                ) {
                    pendingAdResult = AdPendingResult(adPos, adEntity, adConfig)
                }

                override fun onConfigLoadFailed(
                    adPos: AdPos,
                    adConfig: BackgroundAdConfig,
                    throwable: Throwable,
                ) {
                    // A failure is only logged; pendingAdResult stays null, so nothing will be
                    // shown.
                    ProductionEnv.debugLog(
                        "HotStartAdController",
                        "onLoadedFailed. ${ErrorFormatter.format(throwable)}",
                    )
                }
            })
    }

    fun checkShouldShow(activity: Activity) {
        val currentAdName = HotStartAdTracker.currentAdName
        // Cleared before any check, so a recorded name affects only one return.
        HotStartAdTracker.currentAdName = null

        val delta = SystemClock.elapsedRealtime() - lastResumeTime
        // Seconds to ms: with minBackgroundTime 60, returning 45 s after loadHotStartAd gives
        // 45000 < 60000 and exits, leaving shouldShowAd unchanged.
        if (delta < mAdConfig.minBackgroundTime * 1000) return

        val timeSinceAd = InterstitialAdTimer.timeSinceLastImpression()
        // With the default minDisplayInterval of 600, 600000 ms must pass since the last
        // impression.
        if (timeSinceAd < mAdConfig.minDisplayInterval * 1000) return

        shouldShowAd = currentAdName.isNullOrEmpty()
    }

    /**
     * Try to show the ad prepared by [loadHotStartAd], if we didn't put another ad on top.
     */
    fun tryShowPendingAd(activity: Activity) {
        if (!shouldShowAd) return
        // Reset first, so each check result is used at most once.
        shouldShowAd = false

        if (HotStartAdTracker.hasActiveAds()) return

        val pendingAd = pendingAdResult ?: return
        // pendingAdResult is cleared only once every check passes, so a blocked ad stays ready for
        // a later return.
        if (AdEventTracker.isFrozen(mLocalConfig, mGlobalAdConfig)) return

        pendingAdResult = null
        showAd(activity, pendingAd)
    }

    protected open fun showAd(activity: Activity, adPendingResult: AdPendingResult<T, BackgroundAdConfig>) {
        // By default the pending parts go to onAdLoaded with null as the last argument; subclasses
        // may override this.
        onAdLoaded(adPendingResult.adPos, adPendingResult.adEntity, adPendingResult.adConfig, null)
    }

    abstract fun buildLoader(requestManager: AdRequestManager): AdRequestBuilder<T, BackgroundAdConfig>

    /**
     * Shared by the load callback and tryShowPendingAd; a non-null value means an ad is ready.
     */
    private var pendingAdResult: AdPendingResult<T, BackgroundAdConfig>? = null
}
