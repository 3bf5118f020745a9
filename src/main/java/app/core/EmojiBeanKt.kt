/*
 * Maps a stored EmojiRecord to an EmojiBean, narrowing a present resId to Int.
 */
package app.core

import com.qualevik.premium.feature.emoji.db.EmojiRecord

fun EmojiRecord.toEmojiBean(): EmojiBean {
  return EmojiBean(type, key, emojiCode, resId?.toInt(), localFileUrl, remoteUrl)
}
