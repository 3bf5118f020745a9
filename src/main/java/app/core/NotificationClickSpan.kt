/*
 * A clickable text span for a notification message, drawn in the accent color with fake bold. A
 * click opens the liked video or comment according to the notification type. It then reports a
 * "Notification" click event carrying the message's video, comment and notification details.
 */
package app.core

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.landatec.em.api.proto.Message
import com.alvatix.premium.log.ReportPropertyBuilder
import com.vstatus.premium.R

class NotificationClickSpan(
    private val context: Context,
    private val message: Message
) : ClickableSpan() {
  override fun updateDrawState(ds: TextPaint) {
    ds.color = context.resources.getColor(R.color.text_accent_color)
    ds.isFakeBoldText = true
  }

  override fun onClick(widget: View) {
    // Only the "like_video" and "like" types navigate, and only when the needed id is present; any
    // other type just reports.
    when (message.notification_type) {
      "like_video" -> {
        val videoId = message.content?.video?.id
        if (videoId != null) {
          AppNavigator.openMixedListForVideo(context, videoId.toString())
        }
      }

      "like" -> {
        val commentId = message.content?.comment?.id
        if (commentId != null) {
          AppNavigator.openMixedListForComment(context, commentId)
        }
      }
    }
    // Reporting runs on every click, even when nothing was opened; missing video or comment fields
    // are passed as null.
    val builder = ReportPropertyBuilder()
    builder.setEventName("Notification")
    builder.setAction("click")
    builder.setProperty("position_source", "tab.notification")
    builder.setProperty("content_url", message.content?.video?.url)
    builder.setProperty("content_id", message.content?.video?.id)
    builder.setProperty("notification_id", message.id)
    builder.setProperty("notification_type",
        getTypeForReport(message))
    builder.setProperty("comment_id", message.content?.comment?.id)
    builder.setProperty("parent_id", message.content?.comment?.parentId)
    builder.setProperty("jump_type",
        "liked.page")
    builder.setProperty("click_pos", "text.others")
    builder.setVideoInfo(message.content?.video?.let { VideoDetailMapper.toVideoDetailInfo(it, "tab.notification", "FLAG_VIDEO_DETAIL_FROM_NOTIFICATION") })
    builder.reportEvent()
  }
}
