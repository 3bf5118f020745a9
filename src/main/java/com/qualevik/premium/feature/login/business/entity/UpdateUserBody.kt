package com.qualevik.premium.feature.login.business.entity

/**
 * The body of the profile update request: the user's token and the profile fields sent back in
 * full, with the edited one replaced.
 */
class UpdateUserBody(
    val token: String,
    val level: Int,
    val createTime: Long,
    val phone: String?,
    val adult: Boolean,
    val userName: String
)
