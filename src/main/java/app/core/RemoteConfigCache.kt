/*
 * Reads remote config values and memoizes them in one map per type, until clearCache empties them
 * all. After Firebase is initialized values come from Firebase Remote Config. Before that they
 * come from the "pref.cold_start_config" preferences. Int and long lookups build on getString, so
 * a string already cached also shapes them. The object lookups parse JSON on each call and are not
 * cached. All lookups take the shared read lock, which is reentrant, so nested calls such as
 * getInt into getString do not block.
 */
package app.core

import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock

/**
 * 远程配置读取实现，按类型缓存读取结果。
 */
object RemoteConfigCache : RemoteConfigReader, VideoPlayerController, ContractRepository {

    private val stringCache = ConcurrentHashMap<String, String>()
    private val intCache = ConcurrentHashMap<String, Int>()
    private val longCache = ConcurrentHashMap<String, Long>()
    private val doubleCache = ConcurrentHashMap<String, Double>()
    private val lock = ReentrantReadWriteLock()

    /**
     * Not cached, so each call reads and parses the JSON again.
     */
    override fun <T> getObject(key: String, clazz: Class<T>): T? {
        val value = if (FirebaseInitiator.isInitialized()) {
            RemoteConfigHolder.getRemoteConfig().getString(key)
        } else {
            val app = ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent
            app.getPreferencesProvider().getPreferences("pref.cold_start_config")
                .getString(key, "")
        }
        var result: T? = null
        if (value != null) {
            try {
                result = JsonUtil.fromJson(value, clazz)
            } catch (e: Exception) {
                // After initialization a parse failure is wrapped with the raw string and handed
                // to ProductionEnv.throwExceptForDebugging; if that returns, the result stays
                // null. Before initialization the exception is rethrown to the caller.
                if (FirebaseInitiator.isInitialized()) {
                    ProductionEnv.throwExceptForDebugging(
                        IllegalArgumentException("String.fromJson exception.\nstring=$value", e),
                    )
                } else {
                    throw e
                }
            }
        }
        return result
    }

    override fun <T> getObjectOrDefault(key: String, clazz: Class<T>, defaultValue: T): T =
        getObject(key, clazz) ?: defaultValue

    override fun getString(key: String): String {
        lock.read {
            var str = stringCache[key]
            if (str == null) {
                str = if (FirebaseInitiator.isInitialized()) {
                    RemoteConfigHolder.getRemoteConfig().getString(key)
                } else {
                    val app = ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent
                    app.getPreferencesProvider().getPreferences("pref.cold_start_config")
                        .getString(key, "")
                }
                // A null read is stored as an empty string, so every value in stringCache is
                // non-null.
                if (str == null) str = ""
                stringCache[key] = str
            }
            return str
        }
    }

    /**
     * Blank covers empty and whitespace-only, so a missing key (cached as "") or "  " returns
     * defaultValue.
     */
    override fun getStringOrDefault(key: String, defaultValue: String): String {
        lock.read {
            return getString(key).let { str ->
                if (str.isBlank()) defaultValue else str
            }
        }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        lock.read {
            var value = intCache[key]
            if (value == null) {
                // For example "12" parses to 12, while "" or "1.5" throws, and the default is
                // cached for that key.
                value = try {
                    Integer.parseInt(getString(key))
                } catch (e: Throwable) {
                    defaultValue
                }
                intCache[key] = value
            }
            return value
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        lock.read {
            var value = longCache[key]
            if (value == null) {
                // As with getInt, an unparsable or empty string caches the default of the first
                // call.
                value = getString(key).toLongOrNull() ?: defaultValue
                longCache[key] = value
            }
            return value
        }
    }

    /**
     * Unlike the other typed getters this does not go through getString. Before initialization a
     * missing key reads 0f, and the float is widened to a double.
     */
    override fun getDouble(key: String): Double {
        lock.read {
            var value = doubleCache[key]
            if (value == null) {
                value = if (FirebaseInitiator.isInitialized()) {
                    RemoteConfigHolder.getRemoteConfig().getDouble(key)
                } else {
                    val app = ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent
                    app.getPreferencesProvider().getPreferences("pref.cold_start_config")
                        .getFloat(key, 0f)
                        .toDouble()
                }
                doubleCache[key] = value
            }
            return value
        }
    }

    override fun <T : AdConfigBase> getConfig(key: String, clazz: Class<T>): T? = getObject(key, clazz)

    override fun <T : AdConfigBase> getConfigOrDefault(key: String, clazz: Class<T>, defaultValue: T): T =
        getObjectOrDefault(key, clazz, defaultValue)

    /** A blank value gives an empty list. */
    override fun <T : AdConfigBase> getConfigList(key: String, type: TypeRef<List<T>>): List<T> =
        getString(key).takeIf { it.isNotBlank() }?.let { JsonUtil.parseJson<List<T>>(it, type.type) } ?: emptyList()

    /**
     * The write lock waits until no read lock is held, so a lookup in progress cannot refill a map
     * in the middle of the clear.
     */
    fun clearCache() {
        lock.writeLock().withLock {
            stringCache.clear()
            intCache.clear()
            longCache.clear()
            doubleCache.clear()
        }
    }
}
