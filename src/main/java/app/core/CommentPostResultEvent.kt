package app.core

import com.landatec.em.api.proto.Comment
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo

/**
 * Posted when a comment or reply request ends: on failure success is false and comment is null.
 * isDetail tells whether it was sent from the comment detail page.
 */
class CommentPostResultEvent(
    val success: Boolean,
    val commentPostInfo: CommentPostInfo,
    val comment: Comment?,
    val isDetail: Boolean
)
