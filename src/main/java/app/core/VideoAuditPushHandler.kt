/*
 * Turns video transcoding and deletion status pushes into EventBus events that carry the video's
 * details. For the CONVERT_FAIL, CONVERTED and DELETED states it builds a VideoDetailInfo and
 * posts a matching video event. It then posts a mark-read event keyed by the message key. Any
 * other state, or a missing one, posts nothing.
 */
package app.core

import android.content.Context
import android.util.Log
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.premium.fcm.model.VideoAuditProcessData
import org.greenrobot.eventbus.EventBus

class VideoAuditPushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController
) : BasePushHandler(context, payloadData) {

    /**
     * Not retryable, so runHandler never schedules a retry and proceeds even when isEnabled is
     * false.
     */
    override fun isRetryable(): Boolean {
        return false
    }

    override fun handle(): Boolean {
        var handled = false
        Log.d("CommentHotPushHandler", "payloadData = $payloadData")
        // Throws ClassCastException if the extra data is of another type.
        val data = payloadData.extraData as VideoAuditProcessData
        val state = data.state
        if (state != null) {
//            CONVERT_FAIL 转码失败
//            CONVERTED 转码成功
//            AUDIT_FAIL 审核失败
//            AUDITED 审核成功
//            DELETED 已删除
            when (state) {
                "CONVERT_FAIL", "CONVERTED", "DELETED" -> {
                    Log.d("CommentHotPushHandler", "data.getState() = " + data.state)
                    val info = VideoDetailInfo()
                    info.videoId = data.videoId
                    info.videoUrl = data.videoUrl
                    info.cover = data.coverUrl
                    info.key = data.sourceKey
                    info.title = data.title
                    // For example, state CONVERTED maps to EVENT_VIDEO_TRANSCODING_SUCCESS, and
                    // the event carries the info built above.
                    val type = when (state) {
                        "CONVERT_FAIL" -> "EVENT_VIDEO_TRANSCODING_FAIL"
                        "CONVERTED" -> "EVENT_VIDEO_TRANSCODING_SUCCESS"
                        "DELETED" -> "EVENT_VIDEO_DELETED"
                        else -> "EVENT_VIDEO_DELETED"
                    }
                    EventBus.getDefault().post(CommonEvent(type, 0, 0, info))
                    EventBus.getDefault()
                        .post(
                            CommonEvent(
                                "EVENT_NOTIFICATION_MARK_READ_WITH_MESSAGE_KEY",
                                obj = data.messageKey
                            )
                        )
                    handled = true
                }
                "AUDITED" -> {

                }
                "AUDIT_FAIL" -> {

                }
            }
        }
        // True only for the three states that posted events, so the dispatcher then calls
        // onHandled; in every other case it calls onNotHandled.
        return handled
    }

    companion object {

    }

}
