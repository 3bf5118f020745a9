package app.core

/**
 * The config of a banner ad slot: only the limits that every ad config has.
 */
class BannerAdConfig(
    isEnabled: Boolean = false,
    placementId: String = "",
    type: String = "",
    newUserProtectionDuration: Int = 0,
    minDisplayInterval: Int = 0,
    maxDisplayTimesPerDay: Int = 0,
    cacheExpireDuration: Int = 0,
    maxCacheCount: Int = 0,
    exposureFilterInterval: Int = 0
) : AdConfigBase(
    isEnabled, placementId, type, newUserProtectionDuration, minDisplayInterval,
    maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount, exposureFilterInterval
)
