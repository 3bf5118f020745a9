package com.qualevik.premium.feature.ugc.entity

import java.io.Serializable

/**
 * An effect of a template and the package that holds it.
 */
data class TplEffect(
    val id: Long?,
    val uuid: String?,
    val name: String?,
    val cover_url: String?,
    val remote_package_url: String?,
    val fx_file_name: String?,
    val asset_type: Int?
) : Serializable
