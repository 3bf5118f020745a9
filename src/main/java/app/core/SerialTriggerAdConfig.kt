/*
 * Base for ad configs that trigger during serial playback. It adds trigger positions, start,
 * interval, preload threshold, URL rule and play action to AdConfigBase. ExposedCardAdConfig and
 * PolicyAdConfig extend it and forward their shared values to this constructor.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * Ad config with serial trigger fields
 */
open class SerialTriggerAdConfig(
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
     * 连播触发的广告位置数组
     */
    @SerializedName("serial_trigger_pos") val serialTriggerPos: IntArray = intArrayOf(),
    /**
     * 首次连播的起始位置
     */
    @SerializedName("serial_trigger_start_pos") val serialTriggerStartPos: Int = 0,
    /**
     * 连播的间隔
     */
    @SerializedName("serial_trigger_interval") val serialTriggerInterval: Int = 0,
    /**
     * 预加载广告的阈值
     */
    @SerializedName("preload_threshold") val preloadThreshold: Int = 0,
    /**
     * 广告支持的url规则
     */
    @SerializedName("support_url_regex") val supportUrlRegex: String = "",
    /**
     * target play action, defaults to "PlayStart"
     */
    @SerializedName("target_play_action") val targetPlayAction: String = "PlayStart"
) : AdConfigBase(
    isEnabled, placementId, type, newUserProtectionDuration,
    minDisplayInterval, maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount,
    exposureFilterInterval
) {
    /**
     * This empty companion object gives the class a Companion that extension functions can attach
     * to.
     */
    companion object
}
