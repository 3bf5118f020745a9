/*
 * Config for exposed-card ad placements, adding one flag to the serial trigger settings. Every
 * inherited value, including targetPlayAction, is forwarded unchanged to SerialTriggerAdConfig.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * All numeric defaults are zero and serialTriggerPos is empty; only targetPlayAction and
 * skipExposedCard default to something other than zero, empty or false.
 */
class ExposedCardAdConfig(
    isEnabled: Boolean = false,
    placementId: String = "",
    type: String = "",
    newUserProtectionDuration: Int = 0,
    minDisplayInterval: Int = 0,
    maxDisplayTimesPerDay: Int = 0,
    cacheExpireDuration: Int = 0,
    maxCacheCount: Int = 0,
    exposureFilterInterval: Int = 0,
    serialTriggerPos: IntArray = intArrayOf(),
    serialTriggerStartPos: Int = 0,
    serialTriggerInterval: Int = 0,
    preloadThreshold: Int = 0,
    supportUrlRegex: String = "",
    targetPlayAction: String = "PlayStart",
    /**
     * 是否跳过已曝光的卡片
     */
    @SerializedName("skip_exposed_card") val skipExposedCard: Boolean = true
) : SerialTriggerAdConfig(
    isEnabled, placementId, type, newUserProtectionDuration, minDisplayInterval,
    maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount, exposureFilterInterval,
    serialTriggerPos, serialTriggerStartPos, serialTriggerInterval, preloadThreshold,
    supportUrlRegex, targetPlayAction
)
