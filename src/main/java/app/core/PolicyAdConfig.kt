/*
 * Open config for policy-driven ad placements. It adds display behaviour flags, a countdown and a
 * mute setting to the serial trigger settings. Being open, it can be subclassed further.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * targetPlayAction is not a parameter and is not forwarded, so instances built through this
 * constructor keep the parent's "PlayStart" default. Gson writes fields directly, though, and may
 * still set it from JSON.
 */
open class PolicyAdConfig(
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
    /**
     * 是否打开字数限制策略
     */
    @SerializedName("is_character_limit_policy_enabled") val isCharacterLimitPolicyEnabled: Boolean = false,
    /**
     * 是否开启打开按钮动效
     */
    @SerializedName("is_open_button_effect_enabled") val isOpenButtonEffectEnabled: Boolean = true,
    /**
     * 倒计时秒数
     */
    @SerializedName("count_down_seconds") val countDownSeconds: Int = 0,
    /**
     * 是否允许滑动
     */
    @SerializedName("is_scroll_enabled") val isScrollEnabled: Boolean = true,
    /**
     * 是否静音
     */
    @SerializedName("is_muted") val isMuted: Boolean = true
) : SerialTriggerAdConfig(
    isEnabled, placementId, type, newUserProtectionDuration, minDisplayInterval,
    maxDisplayTimesPerDay, cacheExpireDuration, maxCacheCount, exposureFilterInterval,
    serialTriggerPos, serialTriggerStartPos, serialTriggerInterval, preloadThreshold,
    supportUrlRegex
)
