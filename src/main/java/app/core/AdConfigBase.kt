package app.core

import com.google.gson.annotations.SerializedName

/**
 * The settings every ad placement has, read from the remote config. Subclasses pass them on
 * positionally.
 */
abstract class AdConfigBase(
    @SerializedName("is_enabled") val isEnabled: Boolean = false,
    @SerializedName("placement_id") val placementId: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("new_user_protection_duration") val newUserProtectionDuration: Int = 0,
    @SerializedName("min_display_interval") val minDisplayInterval: Int = 0,
    @SerializedName("max_display_times_per_day") val maxDisplayTimesPerDay: Int = 0,
    @SerializedName("cache_expire_duration") val cacheExpireDuration: Int = 0,
    @SerializedName("max_cache_count") val maxCacheCount: Int = 0,
    @SerializedName("exposure_filter_interval") val exposureFilterInterval: Int = 0
)
