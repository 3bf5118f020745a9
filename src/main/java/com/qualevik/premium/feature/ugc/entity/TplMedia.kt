package com.qualevik.premium.feature.ugc.entity

import java.io.Serializable

/**
 * A media slot of a template: its type, the duration range it takes and the sample media.
 */
data class TplMedia(
    val id: Long?,
    val type: Int?,
    val duration_range: String?,
    val media_id: String?,
    val media_url: String?,
    val volume: Float?
) : Serializable
