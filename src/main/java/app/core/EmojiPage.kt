package app.core

import com.qualevik.premium.feature.emoji.db.EmojiRecord

/**
 * One page of emoji records from the server, with its update flag and version.
 */
data class EmojiPage(val needUpdate: Boolean, val newVersion: Int, val records: List<EmojiRecord>)
