package com.qualevik.premium.feature.emoji.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An emoji known to the app: a built-in resource (resId) or a remote image kept in a local file.
 */
@Entity
data class EmojiRecord(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "version") var version: Int,
    @ColumnInfo(name = "type") var type: Int,
    @ColumnInfo(name = "key") var key: String?,
    @ColumnInfo(name = "res_id") var resId: Long? = null,
    @ColumnInfo(name = "local_file_url") var localFileUrl: String?,
    @ColumnInfo(name = "remote_url") var remoteUrl: String?,
    @ColumnInfo(name = "emoji_code") var emojiCode: String?,
    @ColumnInfo(name = "is_local_file_updated") var isLocalFileUpdated: Boolean = false
)
