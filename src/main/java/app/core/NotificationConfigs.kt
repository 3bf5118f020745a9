package app.core

/**
 * The user's notification switches as the user service keeps them (ThemeProvider.fetchConfigs).
 */
class NotificationConfigs(
    private val comment: Boolean = true,
    private val like: Boolean = true,
    private val follow: Boolean = true,
    private val post: Boolean = true
) {
    fun isCommentEnabled(): Boolean = comment

    fun isLikeEnabled(): Boolean = like

    fun isFollowerEnabled(): Boolean = follow

    fun isMessageEnabled(): Boolean = post
}
