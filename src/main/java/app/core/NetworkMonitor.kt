/*
 * Registers one ConnectivityManager callback and forwards network changes to the added
 * NetworkListeners. register must run with a context before any listener is called; listeners may
 * be added or removed at any time. A newly available network is only logged, while a lost network
 * or a change in its capabilities notifies each listener with that Network.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.alvatix.util.ProductionEnv
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches network changes through ConnectivityManager and notifies listeners
 */
object NetworkMonitor {
    /**
     * Listeners are notified in the order they were added. A copy-on-write list, so a listener
     * may remove itself while being notified (FirebaseInitiator's retry does).
     */
    private val listeners = CopyOnWriteArrayList<NetworkListener>()
    private const val TAG = "NetworkMonitor"

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            ProductionEnv.debugLog(TAG, "onAvailable. network: ${format(network)}")
        }

        override fun onLost(network: Network) {
            ProductionEnv.debugLog(TAG, "onLost. network: ${format(network)}")
            // Listeners run on the thread where the system delivers the callback, in the order
            // they were added.
            listeners.forEach { it.onNetworkChanged(network) }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            ProductionEnv.debugLog(
                TAG,
                "onCapabilitiesChanged. network: ${format(network)}"
                        + ", NetworkCapabilities: $networkCapabilities"
            )
            listeners.forEach { it.onNetworkChanged(network) }
        }
    }

    fun register(context: Context) {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        // The builder adds no settings of its own, so the request has only the platform's default
        // capabilities.
        cm.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    fun addListener(listener: NetworkListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: NetworkListener) {
        listeners.remove(listener)
    }

    private fun format(network: Network): String = network.toString()

    interface NetworkListener {
        /**
         * Call when network changed
         **/
        fun onNetworkChanged(network: Network)
    }
}
