package com.qualevik.premium.feature.timeline.entity

/**
 * Remote config (KEY_TIMELINE_CONFIG) of the automatic switch to the Timeline tab on a cold start.
 */
data class TimelineConfig(
    val enable: Boolean = false,
    val triggerFollowedCount: Int = 0,
    val triggerIntervalInDay: Int = 1
) {
  companion object {
    /** Used while the remote config holds none: the switch stays off. */
    fun getDefault() = TimelineConfig()
  }
}
