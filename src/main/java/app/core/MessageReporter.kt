/*
 * Sends analytics events for the message board and its settings. Every function except
 * reportMessageSettingsOpen builds a fresh ReportPropertyBuilder, sets an event name of Exposure
 * or Click and an action, adds its parameters as properties and calls reportEvent; nothing is kept
 * between calls. Parameters map to differently named keys: ownerId to producer_id, postId to
 * message_id, postCommentId to comment_id and isFollow to is_followee. Most events tag
 * position_source as message, and that value is also what separates the message and setting
 * entrance events.
 */
package app.core

import com.alvatix.premium.log.ReportPropertyBuilder

object MessageReporter {

    /**
     * Exposure of a single message. Unlike the comment exposure, it also carries is_settop and the
     * caller's list position, and both are passed through unchanged.
     */
    fun reportMessageExposure(
        isOwnBehavior: Boolean,
        isOpenMessage: Boolean,
        ownerId: String,
        postId: String,
        isSettop: Boolean,
        textCount: Long,
        position: Int
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Exposure")
            .setAction("message_exposure")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("is_open_message", isOpenMessage)
            .setProperty("producer_id", ownerId)
            .setProperty("message_id", postId)
            .setProperty("is_settop", isSettop)
            .setProperty("position_source", "message")
            .setProperty("text_count", textCount)
            .setProperty("position", position)
            .reportEvent()
    }

    /**
     * Comment exposure reuses the message fields and adds comment_id. It has no is_settop or
     * position property.
     */
    fun reportMessageCommentExposure(
        isOwnBehavior: Boolean,
        isOpenMessage: Boolean,
        ownerId: String,
        postId: String,
        postCommentId: String,
        textCount: Long,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Exposure")
            .setAction("message_comment_exposure")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("is_open_message", isOpenMessage)
            .setProperty("producer_id", ownerId)
            .setProperty("message_id", postId)
            .setProperty("comment_id", postCommentId)
            .setProperty("position_source", "message")
            .setProperty("text_count", textCount)
            .reportEvent()
    }

    /**
     * Only the owner, the follow state and the fixed message source are sent; no message_id is
     * attached.
     */
    fun reportMessagePost(
        isOwnBehavior: Boolean,
        ownerId: String,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_post")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    /**
     * This sends the same property set as reportMessagePost and reportInputBoxEmoji, so only the
     * action name tells the three clicks apart.
     */
    fun reportInputBoxAt(
        isOwnBehavior: Boolean,
        ownerId: String,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("input_box_at")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    fun reportInputBoxEmoji(
        isOwnBehavior: Boolean,
        ownerId: String,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("input_box_emoji")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    /**
     * The action uses the dotted name add.succeed rather than underscores, so any query on this
     * event must match that exact text.
     */
    fun reportAddSucceed(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
        isSettop: Boolean,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("add.succeed")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .setProperty("is_settop", isSettop)
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    /**
     * Reply counterpart of reportAddSucceed: it swaps is_settop for comment_id and keeps the
     * dotted succeed naming.
     */
    fun reportReplySucceed(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
        postCommentId: String,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("reply.succeed")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .setProperty("comment_id", postCommentId)
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    /**
     * With is_have_guide added beside is_settop and is_followee, this sends seven properties, more
     * than any other Click event here.
     */
    fun reportMessageMore(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
        isSettop: Boolean,
        isHaveGuide: Boolean,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_more")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .setProperty("is_settop", isSettop)
            .setProperty("is_have_guide", isHaveGuide)
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    /**
     * This sends is_settop but not is_followee, unlike reportMessageMore.
     */
    fun reportMessageDelete(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
        isSettop: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_delete")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .setProperty("is_settop", isSettop)
            .reportEvent()
    }

    /**
     * The comment is identified by message_id plus comment_id, together with the follow state.
     */
    fun reportMessageCommentMore(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
        postCommentId: String,
        isFollow: Boolean,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_comment_more")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .setProperty("comment_id", postCommentId)
            .setProperty("is_followee", isFollow)
            .reportEvent()
    }

    /**
     * This carries comment_id alongside message_id under the action message_delete_more. It sends
     * neither is_settop nor is_followee.
     */
    fun reportMessageDeleteMore(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
        postCommentId: String,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_delete_more")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .setProperty("comment_id", postCommentId)
            .reportEvent()
    }

    /**
     * This and reportMessageCancelSettop send identical properties; only the action name differs.
     */
    fun reportMessageSettop(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_settop")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .reportEvent()
    }

    fun reportMessageCancelSettop(
        isOwnBehavior: Boolean,
        ownerId: String,
        postId: String,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_cancel_settop")
            .setProperty("is_own_behavior", isOwnBehavior)
            .setProperty("producer_id", ownerId)
            .setProperty("position_source", "message")
            .setProperty("message_id", postId)
            .reportEvent()
    }

    /**
     * Both entrance events share the action message_set_entrance. The position_source value,
     * message here and setting in reportSettingSetEntrance, records where the entrance was opened
     * from.
     */
    fun reportMessageSetEntrance() {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_set_entrance")
            .setProperty("position_source", "message")
            .reportEvent()
    }

    fun reportSettingSetEntrance() {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("message_set_entrance")
            .setProperty("position_source", "setting")
            .reportEvent()
    }

    /**
     * This is the only call here that goes through SensorsTrackerManager. It records a screen view
     * at /me/settings/message with is_open_message, and the builder is handed over without an
     * event name or a reportEvent call.
     */
    fun reportMessageSettingsOpen(isOpenMessage: Boolean) {
        SensorsTrackerManager.getInstance()
            .trackViewScreen(
                "/me/settings/message",
                ReportPropertyBuilder
                    .newBuilder()
                    .setProperty("is_open_message", isOpenMessage)
            )
    }

    /**
     * Message and comment reports share the action report and are split by the type property.
     * reason may be null and is sent as content.
     */
    fun reportMessageReport(
        ownerId: String,
        postId: String,
        reason: String?,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("report")
            .setProperty("type", "message")
            .setProperty("producer_id", ownerId)
            .setProperty("message_id", postId)
            .setProperty("content", reason)
            .reportEvent()
    }

    /**
     * This adds comment_id and uses type message_comment. Like the message report, it has no
     * position_source or is_own_behavior.
     */
    fun reportMessageCommentReport(
        ownerId: String,
        postId: String,
        postCommentId: String,
        reason: String?,
    ) {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("report")
            .setProperty("type", "message_comment")
            .setProperty("producer_id", ownerId)
            .setProperty("message_id", postId)
            .setProperty("comment_id", postCommentId)
            .setProperty("content", reason)
            .reportEvent()
    }

    // 替换置顶弹窗曝光
    fun reportReplaceSettopPopup() {
        // None of the replace-settop events carry properties, so their event and action names are
        // all that identify them.
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Exposure")
            .setAction("replace_message_settop_popup")
            .reportEvent()
    }

    // 弹窗确定按钮点击
    fun reportReplaceSettopPopupYes() {
        // The yes and cancel clicks are separate actions, each adding the suffix _yes or _cancel
        // to the popup action name.
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("replace_message_settop_popup_yes")
            .reportEvent()
    }

    // 弹窗取消按钮点击
    fun reportReplaceSettopPopupCancel() {
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("replace_message_settop_popup_cancel")
            .reportEvent()
    }

    // 替换置顶引导气泡曝光
    fun reportReplaceSettopGuideExposure() {
        // The guide bubble's exposure and click use the same action; only the event name, Exposure
        // here, separates them.
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Exposure")
            .setAction("replace_message_settop_guide_bubble")
            .reportEvent()
    }

    // 替换置顶引导气泡点击
    fun reportReplaceSettopGuideClick() {
        // This Click uses the same replace_message_settop_guide_bubble action as the guide
        // exposure.
        ReportPropertyBuilder
            .newBuilder()
            .setEventName("Click")
            .setAction("replace_message_settop_guide_bubble")
            .reportEvent()
    }
}
