package app.core

import android.content.Context
import com.brarofen.base.config.GlobalConfig
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId

/**
 * The push token the messaging service last received, kept in its own preferences, and whether
 * Google Play services can deliver pushes on this device.
 */
object PushUtils {
    private const val PREFS_NAME = "pref.push"
    private const val KEY_FCM_TOKEN = "KEY_FCM_TOKEN"

    fun saveToken(token: String) {
        prefs().edit().putString(KEY_FCM_TOKEN, token).apply()
    }

    /** Null until the messaging service has handed a token to saveToken. */
    @JvmStatic
    fun getFcmToken(): String? = prefs().getString(KEY_FCM_TOKEN, null)

    @JvmStatic
    fun isGmsAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /** Asks Firebase for the current token and keeps it; no Firebase app or token ends in onFailure. */
    fun requestToken(callback: Callback) {
        try {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                val token = if (task.isSuccessful) task.result?.token else null
                if (token != null) {
                    saveToken(token)
                    callback.onToken(token)
                } else {
                    callback.onFailure()
                }
            }
        } catch (e: IllegalStateException) {
            callback.onFailure()
        }
    }

    interface Callback {
        fun onToken(token: String)

        fun onFailure()
    }

    private fun prefs() = GlobalConfig.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
