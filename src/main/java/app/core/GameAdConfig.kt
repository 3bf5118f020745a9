/*
 * Game ad config, deserialized with Gson, adding a target game id to the base ad settings.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Its frequency defaults of 1, 600 and 5 match BackgroundAdConfig rather than the zeros used by
 * the serial trigger configs.
 */
class GameAdConfig(
    isEnabled: Boolean = false,
    placementId: String = "",
    type: String = "",
    newUserProtectionDuration: Int = 1,
    minDisplayInterval: Int = 600,
    maxDisplayTimesPerDay: Int = 5,
    cacheExpireDuration: Int = 0,
    maxCacheCount: Int = 0,
    exposureFilterInterval: Int = 0,
    @SerializedName("target_game_id") val targetGameId: String = "*"
) : AdConfigBase(
    isEnabled, placementId, type, newUserProtectionDuration,
    minDisplayInterval, maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount,
    exposureFilterInterval
)
