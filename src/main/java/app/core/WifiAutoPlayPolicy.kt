/*
 * Allows auto-play whenever Wi-Fi is connected, and otherwise only after setAllowAutoPlay(true),
 * because the flag starts false.
 */
package app.core

import android.content.Context
import com.brarofen.base.utils.NetworkUtil

/**
 * Auto playing implementation based on wifi status.
 */
class WifiAutoPlayPolicy(private val context: Context) : RecyclerAttachCallback.ItemBindCallback {
    private var allowAutoPlay = false
    fun setAllowAutoPlay(allowAutoPlay: Boolean) {
        this.allowAutoPlay = allowAutoPlay
    }

    /**
     * The position is not consulted, so every item gets the same answer.
     */
    override fun isAutoPlayable(position: Int): Boolean {
        if (NetworkUtil.isWifiConnected(context)) {
            return true
        }
        return allowAutoPlay
    }
}
