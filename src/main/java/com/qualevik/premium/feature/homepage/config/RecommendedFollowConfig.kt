package com.qualevik.premium.feature.homepage.config

import java.util.concurrent.TimeUnit

/**
 * Remote settings of the recommended-follow popup: whether it is on, and how many hours must pass
 * after it was last shown before it may show again.
 */
class RecommendedFollowConfig(
    val enable: Boolean = true,
    val intervalHours: Long = 24
) {
    /** lastShowTime in epoch ms, 0 when never shown. */
    fun isEnableNow(lastShowTime: Long): Boolean =
        enable && System.currentTimeMillis() - lastShowTime >= TimeUnit.HOURS.toMillis(intervalHours)

    companion object {
        @JvmStatic
        fun defaultConfig(): RecommendedFollowConfig = RecommendedFollowConfig()
    }
}
