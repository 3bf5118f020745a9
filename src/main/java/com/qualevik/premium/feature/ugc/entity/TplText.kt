package com.qualevik.premium.feature.ugc.entity

import java.io.Serializable

/**
 * A caption of a template: its text, colour, size and position.
 */
data class TplText(
    val id: Long?,
    val content: String?,
    val color_id: String?,
    val size: Int?,
    val position: String?
) : Serializable
