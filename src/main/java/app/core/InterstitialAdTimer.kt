/*
 * Stores the time of the last interstitial impression in the app config store, so
 * timeSinceLastImpression can measure the gap across restarts.
 */
package app.core

import com.brarofen.base.config.GlobalConfig

/**
 * Record the show time of the interstitial advertising
 */
object InterstitialAdTimer {
    private val localConfig get() = ServiceLocator.getService<AppComponent>(GlobalConfig.getAppContext()).getConfigStore()
    private var lastImpressionTime: Long
        get() {
            return localConfig.getLong2("KEY_LAST_INTERSTITIAL_AD_IMPRESSION_TIME", 0)
        }
        set(value) {
            localConfig.putLong2("KEY_LAST_INTERSTITIAL_AD_IMPRESSION_TIME", value)
        }


    fun recordImpression() {
        lastImpressionTime = System.currentTimeMillis()
    }

    fun timeSinceLastImpression(): Long {
        // Before any impression the stored value is 0, so this returns the whole current epoch
        // time.
        return System.currentTimeMillis() - lastImpressionTime
    }
}
