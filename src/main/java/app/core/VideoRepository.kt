package app.core

/**
 * Reads the home screen popup's remote config; with none configured the popup is off.
 */
class VideoRepository(
    private val localStore: ConfigStore,
    private val remoteConfig: RemoteConfigReader
) {
    fun getHomepagePopConfig(): HomepagePopConfig =
        remoteConfig.getObject(KEY_HOMEPAGE_POPUP_CONFIG, HomepagePopConfig::class.java) ?: HomepagePopConfig()

    companion object {
        const val KEY_HOMEPAGE_POPUP_CONFIG = "KEY_HOMEPAGE_POPUP_CONFIG"
    }
}
