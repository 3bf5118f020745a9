package com.qualevik.premium.feature.follow.guide.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The follow guide shown to the login user for a target user; the last showing per pair is kept.
 */
@Entity(primaryKeys = ["login_user_id", "target_user_id"])
data class FollowGuideRecord(
    @ColumnInfo(name = "login_user_id") var loginUserId: String,
    @ColumnInfo(name = "target_user_id") var targetUserId: String,
    @ColumnInfo(name = "create_date") var createDate: Long
)
