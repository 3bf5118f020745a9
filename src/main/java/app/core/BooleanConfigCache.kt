/*
 * Resolves boolean flags once per key and caches them until clearCache. After Firebase is
 * initialized, a remote value is used only when its source is not static, otherwise the caller's
 * default stays. Before that, the value comes from the "pref.cold_start_config" preferences. Reads
 * share the read lock, so clearCache's write lock waits for lookups in progress.
 */
package app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.alvatix.premium.app.PhoenixApplication
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

/**
 * 远程 Boolean 配置读取实现，缓存读取结果。
 */
object BooleanConfigCache : FlagStore {

    private var boolCache: MutableMap<String, Boolean> = ConcurrentHashMap<String, Boolean>()
    private val lock = ReentrantReadWriteLock()

    /**
     * Gives the flag's resolved value, not whether the key exists, and caches false for an unset
     * key.
     */
    override fun contains(key: String): Boolean = getBoolean(key, false)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        lock.read {
            var cached = boolCache[key]
            if (cached == null) {
                var resolved = defaultValue
                if (FirebaseInitiator.isInitialized()) {
                    val config = RemoteConfigHolder.getRemoteConfig()
                    val value = config.getValue(key)
                    if (value.getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                        resolved = value.asBoolean()
                    }
                } else {
                    val app = ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent
                    resolved = app.getPreferencesProvider().getPreferences("pref.cold_start_config")
                        .getBoolean(key, resolved)
                }
                // Whatever default the first call used is cached, so a later call with a different
                // default still gets that first result.
                cached = resolved
                boolCache[key] = cached
            }
            return cached
        }
    }

    fun clearCache() {
        lock.writeLock().withLock {
            boolCache.clear()
        }
    }
}
