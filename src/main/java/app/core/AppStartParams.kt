package app.core

import android.content.Intent
import android.text.TextUtils
import com.alvatix.util.ProductionEnv
import org.json.JSONObject

/**
 * Manages the special params with which the app starts.
 */
object AppStartParams {
    private var LOG_TAG = "javaClass"

    /**
     * If true, the app exits without a double check.
     */
    var exitNoDoubleCheck = false

    /**
     * If true, the app skips the welcome.
     */
    var skipWelcome = false

    fun handleStartIntent(intent: Intent) {
        val stringExtra = intent.getStringExtra("app_start_param")
        if (TextUtils.isEmpty(stringExtra)) {
            return
        }
        ProductionEnv.debugLog(LOG_TAG, "appStartParam = $stringExtra")
        // avoid using again
        intent.putExtra("app_start_param", "")
        try {
            val jsonObject = JSONObject(stringExtra)
            // A missing or non-boolean key reads as false, so a flag that is absent from the JSON
            // resets to false.
            exitNoDoubleCheck = readBoolean(jsonObject, "exit_no_double_check")
            skipWelcome = readBoolean(jsonObject, "skip_welcome")
        } catch (t: Throwable) {
            ProductionEnv.debugLog(LOG_TAG, "$t")
        }
    }

    private fun readBoolean(jsonObject: JSONObject, key: String): Boolean {
        try {
            return jsonObject.getBoolean(key)
        } catch (e: Exception) {
            ProductionEnv.debugLog(LOG_TAG, "$e")
        }
        return false
    }
}
