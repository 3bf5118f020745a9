package com.alvatix.premium.fcm.folder

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A push held back by a restriction, kept with its data until it may be shown.
 */
@Entity(tableName = "restricted_push")
data class RestrictedPush(
    @PrimaryKey @ColumnInfo(name = "campaign_id") var campaignId: String,
    @ColumnInfo(name = "report_arrive") var reportArrive: Boolean,
    @ColumnInfo(name = "push_type") var pushType: String?,
    @ColumnInfo(name = "restricted_type") var restrictedType: String?,
    @ColumnInfo(name = "data_json_string") var dataJsonString: String?,
    @ColumnInfo(name = "create_date") var createDate: Long
)
