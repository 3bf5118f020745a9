package com.qualevik.premium.feature.login.business.entity

/**
 * The body of the profile update request: the user's token and the profile fields sent back in
 * full, with the edited one replaced, under the names of the profile's getters that give them
 * (level the gender, adult whether it is private, phone the bio, userName the email); the name and
 * the birthday go only when one of them is edited.
 */
class UpdateUserBody(
    val token: String,
    val level: Int,
    val createTime: Long,
    val phone: String?,
    val adult: Boolean,
    val userName: String,
    val nickname: String? = null,
    val birthday: Long? = null,
    val birthdayPrivate: Boolean? = null
)
