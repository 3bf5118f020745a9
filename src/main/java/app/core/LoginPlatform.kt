/*
 * Maps codes 1, 2 and 4 to platform names; any other code, including 3, yields unknown.
 */
package app.core

object LoginPlatform {
    @JvmStatic
    fun toPlatformName(platform: Int): String {
        return when (platform) {
            1 -> "facebook"
            2 -> "google"
            4 -> "instagram"
            else -> "unknown"
        }
    }
}
