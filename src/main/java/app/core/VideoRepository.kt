package app.core

/**
 * Reads the home screen popup's remote config; with none configured the popup is off. The config
 * is read once and kept until load() reads it again after a new remote config was applied.
 */
class VideoRepository(
    private val localStore: ConfigStore,
    private val remoteConfig: RemoteConfigReader
) {
    @Volatile
    private var popConfig: HomepagePopConfig? = null

    fun getHomepagePopConfig(): HomepagePopConfig = popConfig ?: read().also { popConfig = it }

    fun load() {
        popConfig = read()
    }

    private fun read(): HomepagePopConfig =
        remoteConfig.getObject(KEY_HOMEPAGE_POPUP_CONFIG, HomepagePopConfig::class.java) ?: HomepagePopConfig()

    companion object {
        const val KEY_HOMEPAGE_POPUP_CONFIG = "KEY_HOMEPAGE_POPUP_CONFIG"
    }
}
