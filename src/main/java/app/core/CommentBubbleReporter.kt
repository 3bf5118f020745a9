/*
 * Reports a bubble click as one analytics event, built with ReportPropertyBuilder, that carries
 * the click source and the comment ID.
 */
package app.core

import com.alvatix.premium.log.ReportPropertyBuilder

/**
 * 定义了一种静态类`CommentBubbleReporter`，用于报告评论气泡点击事件。
 * 该类是单例模式，使用`object`声明。
 */
object CommentBubbleReporter {

    /**
     * 通过ReportPropertyBuilder上报评论气泡点击事件。
     *
     * @param from 点击来源。
     * @param commentId 被点击的评论ID。
     */
    fun reportBubbleClick(from: String, commentId: String?) {
        // The event name "Click" and action "comment_bubble" are fixed. comment_id and from are
        // the only properties that change per call.
        ReportPropertyBuilder.newBuilder().setEventName("Click").setAction("comment_bubble")
            .setProperty("comment_id", commentId)
            .setProperty("from", from).reportEvent()
    }
}
