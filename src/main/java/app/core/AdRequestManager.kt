// Stand-in for the ad service's per-screen request manager: this build has no ad network (see
// com.qualevik.ads.Ads), so it only tracks whether its screen is gone; targets check that before
// they deliver.
package app.core

import android.content.Context
import com.qualevik.ads.Ads

class AdRequestManager(private val context: Context, private val ads: Ads) {

    @Volatile
    var isDestroyed = false
        private set

    fun onDestroy() {
        isDestroyed = true
    }
}
