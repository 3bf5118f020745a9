/*
 * Config for an ad with a load timeout and a display duration, deserialized with Gson on top of
 * the base ad settings.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other configs here, loadTimeout is a Long; every inherited default is zero.
 */
class LoadTimeoutAdConfig(
    isEnabled: Boolean = false,
    placementId: String = "",
    type: String = "",
    newUserProtectionDuration: Int = 0,
    minDisplayInterval: Int = 0,
    maxDisplayTimesPerDay: Int = 0,
    cacheExpireDuration: Int = 0,
    maxCacheCount: Int = 0,
    exposureFilterInterval: Int = 0,
    /**
     * 加载超时时间
     */
    @SerializedName("load_timeout") val loadTimeout: Long = 0,
    /**
     * 显示时长
     */
    @SerializedName("display_duration") val displayDuration: Int = 5
) : AdConfigBase(
    isEnabled, placementId, type, newUserProtectionDuration,
    minDisplayInterval, maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount,
    exposureFilterInterval
)
