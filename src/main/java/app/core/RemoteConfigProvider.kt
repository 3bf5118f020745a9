/*
 * Reads ad configs as JSON strings from Firebase Remote Config and parses them into the requested
 * types. A blank key or a parse failure gives null for single objects and an empty list for lists,
 * and getConfigOrDefault substitutes the caller's default. When a blank value comes from the
 * defaults source, the string is read from the locally cached defaults instead.
 */
package app.core

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.alvatix.util.ProductionEnv
import java.lang.reflect.Type

class RemoteConfigProvider(
    private val mContext: Context,
) : SettingsStore {

    override fun <T : AdConfigBase> getConfig(key: String, clazz: Class<T>): T? {
        return parseRemoteValue(key, clazz)
    }

    override fun <T : AdConfigBase> getConfigOrDefault(key: String, clazz: Class<T>, defaultValue: T): T {
        return getConfig(key, clazz) ?: defaultValue
    }

    override fun <T : AdConfigBase> getConfigList(key: String, type: TypeRef<List<T>>): List<T> {
        val remoteValue = parseRemoteValue<List<T>>(key, type.type)
        return remoteValue ?: emptyList()
    }

    private fun <T> parseRemoteValue(key: String, type: Type): T? {
        val remoteValue = FirebaseRemoteConfig.getInstance().getValue(key)
        var value = remoteValue.asString()
        // source 2: the value comes from the in-app defaults
        if (value.isBlank() && remoteValue.source == 2) {
            value = getDefaultValue(key) ?: ""
        }
        // A blank string, whether fetched or taken from the defaults, means the key is unset and
        // yields null.
        if (value.isBlank()) {
            return null
        }
        try {
            @Suppress("UNCHECKED_CAST")
            return JsonUtil.parseJson<T>(value, type)
        } catch (e: Throwable) {
            // Parse errors go to the debugging hook and then count as a missing value, so callers
            // get null, an empty list or their default.
            ProductionEnv.throwExceptForDebugging(e);
            return null
        }
    }

    /**
     * Reads the value of [key] from the locally stored Firebase remote config defaults.
     */
    private fun getDefaultValue(key: String): String? {
        val firebaseApp = FirebaseApp.getInstance()
        // The Firebase application id selects the cached defaults, which are loaded under the
        // firebase namespace and defaults kind.
        val defaultConfigId = firebaseApp.options.applicationId
        val client = ConfigCacheLoader.getCacheClient(mContext, defaultConfigId, "firebase", "defaults")
        var value: String? = null
        try {
            // A null at any step of this chain leaves the result null.
            value = client.loadBlocking()?.getConfigs()?.optString(key)
        } catch (e: Throwable) {
            ProductionEnv.throwExceptForDebugging(e)
        }
        return value
    }
}
