package com.qualevik.premium.feature.follow.record.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One follow or unfollow operation of the login user on a target user.
 */
@Entity
data class FollowRecord(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "login_user_id") var loginUserId: String,
    @ColumnInfo(name = "target_user_id") var targetUserId: String,
    @ColumnInfo(name = "is_follow_operation") var isFollowing: Boolean,
    @ColumnInfo(name = "create_date") var date: Long
)
