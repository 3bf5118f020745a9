package app.core

/**
 * Tells new followers from seen ones: it keeps, for the signed-in user, the time of the newest
 * follower the followers page has shown. The page and the data-changed push compare against it;
 * -1 means nothing stored yet.
 */
class ConnectivityMonitor(private val localConfig: ConfigStore, private val userManager: UserManager) {

    var lastFollowerTime: Long
        get() = localConfig.getLong2(key(), -1L)
        set(value) = localConfig.putLong2(key(), value)

    private fun key(): String = "KEY_LAST_FOLLOWER_TIME_" + (userManager.userInfo?.userId ?: "")
}
