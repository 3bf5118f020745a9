/*
 * Keeps the names of the ads now on screen: onAdShown adds a name, onAdClosed removes one
 * occurrence, and hasActiveAds tells whether any ad is still shown.
 */
package app.core

import android.util.Log
import com.alvatix.util.ProductionEnv

object HotStartAdTracker {
    private const val TAG = "HotStartExclusiveAds"
    /**
     * A list, not a set: showing one name twice needs two closes.
     */
    private val shownAds = mutableListOf<String>()
    var currentAdName: String? = null

    fun onAdShown(adName: String) {
        shownAds.add(adName)
        if (ProductionEnv.isLoggable()) Log.d(TAG, "shown. Showing ads: ${shownAds.joinToString()}")
    }

    fun onAdClosed(adName: String) {
        shownAds.remove(adName)
        if (ProductionEnv.isLoggable()) Log.d(TAG, "closed. Showing ads: ${shownAds.joinToString()}")
    }

    fun hasActiveAds(): Boolean {
        return shownAds.isNotEmpty()
    }
}
