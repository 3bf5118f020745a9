package app.core

import com.google.android.gms.ads.AdListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A loaded ad object of type T. The loader sets value once the ad network hands the object over;
 * the ad's events reach [listener], which passes each one on to every listener added.
 */
open class AdEntity<out T>(value: @UnsafeVariance T? = null) {

    /** The ad object; null until the load has finished. */
    var value: @UnsafeVariance T? = value

    /** The ad object itself, as the ad network loaded it. */
    val resource: T
        get() = value!!

    /** Where a click on the ad leads; null when the ad does not say. */
    open val clickUrl: String?
        get() = (value as? AdContent)?.clickUrl

    private val listeners = CopyOnWriteArrayList<AdListener>()

    /** The listener to hand to the ad network for this ad. */
    val listener: AdListener = object : AdListener() {
        override fun onAdClosed() = listeners.forEach { it.onAdClosed() }

        override fun onAdFailedToLoad(errorCode: Int) = listeners.forEach { it.onAdFailedToLoad(errorCode) }

        override fun onAdLeftApplication() = listeners.forEach { it.onAdLeftApplication() }

        override fun onAdOpened() = listeners.forEach { it.onAdOpened() }

        override fun onAdLoaded() = listeners.forEach { it.onAdLoaded() }

        override fun onAdClicked() = listeners.forEach { it.onAdClicked() }

        override fun onAdImpression() = listeners.forEach { it.onAdImpression() }
    }

    fun addListener(adListener: AdListener) {
        listeners.add(adListener)
    }

    fun removeListener(adListener: AdListener) {
        listeners.remove(adListener)
    }
}
