package com.qualevik.premium.feature.samecity.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A city of the same-city feed; isSelected marks the one the user picked.
 */
@Entity
data class SameCity(
    @PrimaryKey @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "is_selected") var isSelected: Boolean = false
)
