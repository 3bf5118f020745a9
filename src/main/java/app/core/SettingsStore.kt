package app.core

/**
 * The ad placements' settings, each a JSON remote-config value parsed into its config class
 * (RemoteConfigProvider; the component's settings store, VideoPlayerController, is one too). A
 * missing value is null, or the given default, or an empty list.
 */
interface SettingsStore {
    fun <T : AdConfigBase> getConfig(key: String, clazz: Class<T>): T?

    fun <T : AdConfigBase> getConfigOrDefault(key: String, clazz: Class<T>, defaultValue: T): T

    fun <T : AdConfigBase> getConfigList(key: String, type: TypeRef<List<T>>): List<T>
}
