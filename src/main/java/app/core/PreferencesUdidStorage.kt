/*
 * Stores the UDID under the key udid in the app's default SharedPreferences: store writes from a
 * new thread with apply, and fetch returns null until a value has been saved.
 */
package app.core

import android.content.Context
import android.preference.PreferenceManager

class PreferencesUdidStorage(private val context: Context) : UdidProvider {
    override fun store(udid: String) {
        object : Thread() {
            override fun run() {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KEY, udid)
                    .apply()
            }
        }.start()
    }

    override fun fetch(): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(KEY, null)
    }

    companion object {
        private const val KEY = "udid"
    }
}
