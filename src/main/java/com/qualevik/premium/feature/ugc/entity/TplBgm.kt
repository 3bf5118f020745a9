package com.qualevik.premium.feature.ugc.entity

import java.io.Serializable

/**
 * The background music of a template.
 */
data class TplBgm(
    val id: Long?,
    val name: String?,
    val cover: String?,
    val play_url: String?,
    val file_size: Long?
) : Serializable
