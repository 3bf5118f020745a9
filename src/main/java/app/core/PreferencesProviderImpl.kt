/*
 * Hands out SharedPreferences either as the platform store or as an MMKVSharedPreferences wrapper,
 * picked by a mode string. Before Firebase is initialized the mode is fixed to "MMKV_LOAD";
 * afterwards it is the remote "KEY_SHARED_PREFERENCES_CONFIG" string. MMKV is initialized lazily
 * once per provider, and MMKV wrappers are kept per name so repeated calls share one instance.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.alvatix.util.ProductionEnv
import java.util.concurrent.ConcurrentHashMap

/**
 * 本地持久化存储 [SharedPreferences] 实现，按远程配置选择原生或 MMKV 存储。
 */
class PreferencesProviderImpl(private val context: Context) : PreferencesProvider {
    @Volatile
    private var mmkvInited = false

    private val preferencesCache = ConcurrentHashMap<String, MMKVSharedPreferences>()

    /**
     * Reading the remote mode goes through RemoteConfigCache, so the mode is cached there until
     * its clearCache runs.
     */
    override fun getPreferences(name: String): SharedPreferences =
        if (!FirebaseInitiator.isInitialized()) {
            getNamedPreferences(name)
        } else {
            resolvePreferences(
                name,
                RemoteConfigCache.getString("KEY_SHARED_PREFERENCES_CONFIG")
            )
        }

    override fun getNamedPreferences(name: String): SharedPreferences =
        resolvePreferences(name, "MMKV_LOAD")

    private fun resolvePreferences(name: String, enableMode: String): SharedPreferences {
        ProductionEnv.debugLog("PreferencesProvider", "getPreferences enable mmkv: $enableMode")
        // An unknown or blank mode falls back to the platform store in private mode, the same as
        // "NATIVE".
        val sp: SharedPreferences = when (enableMode) {
            "NATIVE" -> context.getSharedPreferences(name, Context.MODE_PRIVATE)
            "MMKV_UNLOAD" -> getMMKVPreferences(name, enableMMKVKVHolder = false, cleanWhenDataCorrupted = false)
            "MMKV_LOAD" -> getMMKVPreferences(name, enableMMKVKVHolder = true, cleanWhenDataCorrupted = false)
            "MMKV_LOAD_CLEAN" -> getMMKVPreferences(name, enableMMKVKVHolder = true, cleanWhenDataCorrupted = true)
            else -> context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
        ProductionEnv.debugLog("PreferencesProvider", "getPreferences sp: $sp")
        return sp
    }

    private fun getMMKVPreferences(
        name: String,
        enableMMKVKVHolder: Boolean,
        cleanWhenDataCorrupted: Boolean,
    ): MMKVSharedPreferences {
        ProductionEnv.debugLog("PreferencesProvider", "getMMKVPreferences mmkvInited: $mmkvInited")
        // Double-checked locking: the volatile flag skips the lock once set, and the second check
        // under the lock stops two threads from both calling initialize.
        if (!mmkvInited) {
            synchronized(this) {
                if (!mmkvInited) {
                    MMKVSharedPreferences.initialize(context)
                    mmkvInited = true
                }
            }
        }
        // Instances are cached by name only, so the holder and clean flags of the first call for a
        // name stay in effect even if the mode later changes.
        var instance = preferencesCache[name]
        if (null == instance) {
            synchronized(preferencesCache) {
                instance = preferencesCache[name]
                if (null == instance) {
                    instance = MMKVSharedPreferences(context, name, enableMMKVKVHolder, cleanWhenDataCorrupted)
                    preferencesCache[name] = instance!!
                }
            }
        }
        return instance!!
    }
}
