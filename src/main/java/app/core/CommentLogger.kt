/*
 * Every Click event comes from builder, which fills the shared properties from a CommentPageInfo.
 * Replies supply it through postInfo.logParams and detail actions through
 * CommentDetailInfo.targetInfo. Some events add parent_id or report_content before reportEvent.
 * logInputShown builds its own Exposure event without these shared fields.
 */
package app.core

import com.alvatix.premium.log.ReportPropertyBuilder
import com.landatec.em.api.proto.Comment
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPageInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo

/**
 * Analytics events of comment actions. Each names the video (video_id), its creator (producer_id),
 * where the comments were opened (position_source), the comment when there is one (comment_id) and
 * whether the signed-in user made the video (is_own_behavior).
 */
class CommentLogger(private val mUserManager: UserManager) {

    fun logComment(pageInfo: CommentPageInfo, comment: Comment) {
        builder("comment.succeed", pageInfo, comment).reportEvent()
    }

    fun logCommentFailed(pageInfo: CommentPageInfo) {
        // On failure there is no comment, so builder sets comment_id to null.
        builder("comment.failed", pageInfo, null).reportEvent()
    }

    fun logReply(postInfo: CommentPostInfo, comment: Comment) {
        // A successful reply takes parent_id from the comment the server returned. logReplyFailed
        // has no comment and reads parent_id from the request's commentBody instead.
        builder("reply.succeed", postInfo.logParams, comment).setProperty("parent_id", comment.parentId).reportEvent()
    }

    fun logReplyFailed(postInfo: CommentPostInfo) {
        builder("reply.failed", postInfo.logParams, null).setProperty("parent_id", postInfo.commentBody.parentId).reportEvent()
    }

    fun logDelete(info: CommentDetailInfo) {
        builder("comment_delete", info.targetInfo, info.comment).reportEvent()
    }

    fun logLike(info: CommentDetailInfo) {
        builder("comment_like", info.targetInfo, info.comment).reportEvent()
    }

    fun logDislike(info: CommentDetailInfo) {
        builder("comment_dislike", info.targetInfo, info.comment).reportEvent()
    }

    fun logCopy(info: CommentDetailInfo) {
        builder("comment_copy", info.targetInfo, info.comment).reportEvent()
    }

    /** reportContent is the reason as the user read it. */
    fun logReport(info: CommentDetailInfo, reportContent: String) {
        builder("comment_report", info.targetInfo, info.comment).setProperty("report_content", reportContent).reportEvent()
    }

    /**
     * Unlike the other events this one is an Exposure, and it carries only page_name and
     * position_source. Either argument may be null.
     */
    fun logInputShown(pageName: String?, triggerSource: String?) {
        ReportPropertyBuilder.newBuilder()
            .setEventName("Exposure")
            .setAction("comment_input")
            .setProperty("page_name", pageName)
            .setProperty("position_source", triggerSource)
            .reportEvent()
    }

    /**
     * Returns the builder without reporting it, so callers can add properties before calling
     * reportEvent. is_own_behavior asks isCurrentUser whether pageInfo.creatorId is the signed-in
     * user, and pageInfo.id is sent as video_id.
     */
    private fun builder(action: String, pageInfo: CommentPageInfo, comment: Comment?): ReportPropertyBuilder =
        ReportPropertyBuilder.newBuilder()
            .setEventName("Click")
            .setAction(action)
            .setProperty("video_id", pageInfo.id)
            .setProperty("producer_id", pageInfo.creatorId)
            .setProperty("position_source", pageInfo.triggerSource)
            .setProperty("comment_id", comment?.id)
            .setProperty("is_own_behavior", isCurrentUser(mUserManager, pageInfo.creatorId))
}
