package com.qualevik.premium.feature.ugc.entity

import java.io.Serializable

/**
 * A category of video templates.
 */
data class PostTplCategory(val id: Long?, val name: String?) : Serializable
