package app.core

/**
 * The remote config shared by all ad placements: after maxClickCount clicks within a day, ads
 * freeze for freezeHours. The defaults never freeze.
 */
data class GlobalAdConfig(
    val maxClickCount: Int = Int.MAX_VALUE,
    val freezeHours: Int = 0,
)
