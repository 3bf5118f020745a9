/*
 * Settings for the ad shown when the app returns from background, read by HotStartAdController
 * through Gson. Every parameter has a default, so absent JSON keys keep these values.
 * minBackgroundTime is in seconds, so 60 becomes 60000 ms there.
 */
package app.core

import com.google.gson.annotations.SerializedName

class BackgroundAdConfig(
    isEnabled: Boolean = false,
    placementId: String = "",
    type: String = "",
    newUserProtectionDuration: Int = 1,
    minDisplayInterval: Int = 600,
    maxDisplayTimesPerDay: Int = 5,
    cacheExpireDuration: Int = 0,
    maxCacheCount: Int = 0,
    exposureFilterInterval: Int = 0,
    /**
     * 最小前后台切换时间，单位秒
     */
    @SerializedName("min_background_time") val minBackgroundTime: Int = 60
) : AdConfigBase(
    isEnabled, placementId, type, newUserProtectionDuration,
    minDisplayInterval, maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount,
    exposureFilterInterval
)
