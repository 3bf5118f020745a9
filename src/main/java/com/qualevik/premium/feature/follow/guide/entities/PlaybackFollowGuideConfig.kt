package com.qualevik.premium.feature.follow.guide.entities

/**
 * The remote rules of the follow guide shown while a video plays (PlaybackFollowGuideManager):
 * how far a video must be played, how often the viewer watched the creator lately, and how often
 * the guide may show. Percents are fractions of the duration; days are whole days.
 */
data class PlaybackFollowGuideConfig(
    val minShowGuidePositionPercent: Float = 0.3f,
    val maxFollowedCount: Int = 100,
    val newUserProtectDay: Int = 3,
    val minPlayedPositionPercent: Float = 0.5f,
    val dayRange: Int = 7,
    val minPlayedCount: Int = 3,
    val maxGuideShownCount: Int = 10,
    val maxGuideShownCountPerDay: Int = 1,
    val maxGuideShownCountPerWeek: Int = 3
) {
    companion object {
        @JvmStatic
        fun defaultConfig(): PlaybackFollowGuideConfig = PlaybackFollowGuideConfig()
    }
}
