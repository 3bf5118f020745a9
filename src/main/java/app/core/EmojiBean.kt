package app.core

/**
 * An emoji as the emoji panel and texts show it: a built-in resource (resId) or an image file.
 */
data class EmojiBean(
    val type: Int,
    val key: String?,
    val emojiCode: String?,
    val resId: Int?,
    val localFileUrl: String?,
    val remoteUrl: String?
)
