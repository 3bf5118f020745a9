package app.core

/**
 * A loaded ad object of type T.
 */
interface AdEntity<out T> {
    /** The ad object itself, as the ad network loaded it. */
    val resource: T

    /** Where a click on the ad leads; null when the ad does not say. */
    val clickUrl: String?
        get() = null
}
