package com.qualevik.premium.feature.advert.actionevent

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One ad action (Exposure, Click, EarnedReward) at an ad position.
 */
@Entity
data class AdEvent(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "action") var action: String,
    @ColumnInfo(name = "ad_pos") var adPos: String,
    @ColumnInfo(name = "placement_id") var placementId: String,
    @ColumnInfo(name = "response_id") var responseId: String,
    @ColumnInfo(name = "create_date") var createDate: Long
)
