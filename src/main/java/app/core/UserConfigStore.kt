package app.core

import android.content.SharedPreferences
import com.alvatix.util.ProductionEnv
import com.brarofen.base.config.GlobalConfig
import dagger.Lazy

/**
 * UserManager is lazy, so it is resolved only when a user-scoped key is accessed.
 */
class UserConfigStore(
    private val preferencesProvider: PreferencesProvider,
    private val userManagerHolder: Lazy<UserManager>
) : ConfigStore {

    companion object {
        /**
         * Looks up the store through ServiceLocator on every call.
         */
        fun getLocalConfig(): ConfigStore = (ServiceLocator.getService(GlobalConfig.getAppContext()) as AppComponent).getConfigStore()
    }

    private fun getUserManager(): UserManager {
        return userManagerHolder.get()
    }

    private fun getPrefs(prefsKey: String): SharedPreferences {
        return preferencesProvider.getPreferences(resolvePrefsName(prefsKey))
    }

    // User-scoped keys are stored in a per-user preferences file
    private fun resolvePrefsName(key: String): String {
        // Logs on every read and write, since each access resolves the file name.
        ProductionEnv.debugLog(
            "LocalConfig",
            "UserScope:" + UserConfig.getPreferenceUserScope(key) + " <--> " + key
        )
        // Example: user id 42 gives "com.qualevik.premium.generic42". With no user info or id,
        // user-scoped keys use the shared file, so the same key can hold different values before
        // and after login.
        if (UserConfig.getPreferenceUserScope(key)) {
            val userInfo = getUserManager().getUserInfo()
            val userId = userInfo?.getUserId()
            if (userId != null) {
                return "com.qualevik.premium.generic" + userId
            }
        }
        return "com.qualevik.premium.generic"
    }

    override fun getInt2(key: String, defValue: Int): Int = getPrefs(key).getInt(key, defValue)

    /**
     * All writes use apply(), so they are asynchronous; reads right after see the in-memory value.
     */
    override fun putInt2(key: String, value: Int) = getPrefs(key).edit().putInt(key, value).apply()

    override fun getLong2(key: String, defValue: Long): Long = getPrefs(key).getLong(key, defValue)

    override fun putLong2(key: String, value: Long) =
        this.getPrefs(key).edit().putLong(key, value).apply()

    override fun getBoolean2(key: String, defValue: Boolean): Boolean = getPrefs(key).getBoolean(key, defValue)

    override fun putBoolean2(key: String, value: Boolean) =
        this.getPrefs(key).edit().putBoolean(key, value).apply()

    override fun getString2(key: String, defValue: String?): String? = getPrefs(key).getString(key, defValue)

    override fun putString2(key: String, value: String) =
        this.getPrefs(key).edit().putString(key, value).apply()

    override fun getStringSet2(key: String, defValue: Set<String>?): Set<String>? =
        getPrefs(key).getStringSet(key, defValue)

    override fun putStringSet2(key: String, value: Set<String>) =
        this.getPrefs(key).edit().putStringSet(key, value).apply()

    override fun remove2(key: String) = this.getPrefs(key).edit().remove(key).apply()

    override fun contains2(key: String): Boolean = getPrefs(key).contains(key)
}
